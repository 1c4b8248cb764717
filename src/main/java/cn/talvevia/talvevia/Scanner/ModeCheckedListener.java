/*
 * Radio-group listener that sets the activity's mode to 0 for the model_16_9 button and to 1 for
 * any other id, then refreshes the TV UI.
 */
package cn.talvevia.talvevia.Scanner;

import android.widget.RadioGroup;

import cn.talvevia.talvevia.R;

class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
  final ScannerMainActivity activity;

  ModeCheckedListener(ScannerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int id) {
    if (id == R.id.model_16_9)
      activity.mCurMode = 0;
    else {
      activity.mCurMode = 1;
    }

    activity.updateTVUI();
  }
}
