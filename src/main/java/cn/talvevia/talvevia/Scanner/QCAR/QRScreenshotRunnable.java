/*
 * Delayed step of requestQRScreenshot that requests a screenshot of the QR framing rectangle as
 * read when it runs.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

class QRScreenshotRunnable implements Runnable {
  final QCARScannerActivity activity;

  QRScreenshotRunnable(QCARScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.requestScreenshot(activity.mCallback.getQRFramingRect());
  }
}
