/*
 * Runnable that calls the scanner activity's onDownloadError each time it runs, so it can be
 * posted to a handler.
 */
package cn.talvevia.talvevia.Scanner;

class DownloadErrorTask implements Runnable {
	final ScannerMainActivity activity;
	DownloadErrorTask(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onDownloadError();
	}
}
