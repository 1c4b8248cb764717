/*
 * Recomputes the submit state of ThirdRegistActivity whenever the checkbox changes; the new
 * checked value is not used.
 */
package com.melvetra.HunterCommon.Profile;

import android.widget.CompoundButton;

class ThirdRegistCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ThirdRegistActivity activity;

  ThirdRegistCheckListener(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.activity.updateSubmitState();
  }
}
