/*
 * Carries a decoded QR result from the decode thread and reports its text to the callback only if
 * scanning is still on, so results that arrive after stopQRScan are dropped.
 */
package cn.talvevia.talvevia.Scanner.QCAR;

import com.google.zxing.Result;

class QrResultRunnable implements Runnable {
  Result result;

  @Override
  public void run() {
    if (result == null) {
      return;
    }

    if (owner.activity.isScanning) {
      owner.activity.mCallback.onQrCodeScanned(result.getText());
    }
  }

  public Runnable setResult(Result result) {
    this.result = result;
    return this;
  }

  final QCARScannerActivity.QRDecodeThread owner;

  QrResultRunnable(QCARScannerActivity.QRDecodeThread owner) {
    this.owner = owner;
  }
}
