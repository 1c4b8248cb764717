/*
 * Delayed retry that calls requestTvScreenshot again after no TV framing rectangle was available.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class RequestTvScreenshotRunnable implements Runnable {
  final QCARScannerActivity activity;

  RequestTvScreenshotRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.requestTvScreenshot();
  }
}
