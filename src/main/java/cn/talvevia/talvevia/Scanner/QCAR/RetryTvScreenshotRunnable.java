/*
 * Delayed retry that calls requestTvScreenshot again when the callback was unset or the SDK was
 * not ready.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class RetryTvScreenshotRunnable implements Runnable {
  final QCARScannerActivity activity;

  RetryTvScreenshotRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.requestTvScreenshot();
  }
}
