/*
 * Runnable that sets the scanner activity's root view background, passing the platform transparent
 * color value to setBackgroundResource.
 */
package cn.talvevia.talvevia.Scanner;

class ClearBackgroundRunnable implements Runnable {
  final ScannerMainActivity activity;

  ClearBackgroundRunnable(ScannerMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.getRootView().setBackgroundResource(activity.getResources().getColor(android.R.color.transparent));
  }
}
