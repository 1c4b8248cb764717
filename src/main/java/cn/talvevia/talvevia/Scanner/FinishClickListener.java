/*
 * Click listener that finishes the scanner activity it was built with, whichever view was clicked.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final ScannerMainActivity activity;

  FinishClickListener(ScannerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
