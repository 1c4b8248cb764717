/*
 * Runnable that starts QR scanning only if the activity window still has focus when it runs.
 */
package cn.talvevia.talvevia.Scanner;

class QrScanStarter implements Runnable {
	final ScannerMainActivity activity;
	QrScanStarter(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.hasWindowFocus())
			activity.startQRScan();
	}
}
