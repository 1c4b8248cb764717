/*
 * Delayed retry that calls requestQRScreenshot again when the callback was unset or the SDK was
 * not ready.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class RetryQRCallbackRunnable implements Runnable {

  final QCARScannerActivity activity;

  RetryQRCallbackRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.requestQRScreenshot();
  }
}
