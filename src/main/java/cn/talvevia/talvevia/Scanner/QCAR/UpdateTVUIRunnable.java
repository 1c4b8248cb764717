/*
 * Posted by findTVImage for negative frame sizes to ask the scan callback to refresh its TV UI.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class UpdateTVUIRunnable implements Runnable {
  UpdateTVUIRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  final QCARScannerActivity activity;
  @Override
  public void run() {
    this.activity.mCallback.updateTVUI();
  }
}
