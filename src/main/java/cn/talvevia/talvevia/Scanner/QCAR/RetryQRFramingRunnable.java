/*
 * Delayed retry that calls requestQRScreenshot again when the callback had no QR framing
 * rectangle.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class RetryQRFramingRunnable implements Runnable {
  final QCARScannerActivity activity;

  RetryQRFramingRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.requestQRScreenshot();
  }
}
