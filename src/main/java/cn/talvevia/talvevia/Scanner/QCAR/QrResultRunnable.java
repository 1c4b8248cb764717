package cn.talvevia.talvevia.Scanner.QCAR;

import com.a.c.p;

/**
 * Runs on the main handler. The result is dropped if scanning stopped between the decode and this
 * run.
 */
class QrResultRunnable implements Runnable {
  p result;

  @Override
  public void run() {
    if (result == null) {
      return;
    }

    if (owner.activity.isScanning) {
      owner.activity.mCallback.onQrCodeScanned(result.a());
    }
  }

  public Runnable setResult(p result) {
    this.result = result;
    return this;
  }

  final QCARScannerActivity.QRDecodeThread owner;

  QrResultRunnable(QCARScannerActivity.QRDecodeThread owner) {
    this.owner = owner;
  }
}
