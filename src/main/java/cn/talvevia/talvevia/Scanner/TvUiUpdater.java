/*
 * Runnable that refreshes the scanner activity's TV UI every time it runs.
 */
package cn.talvevia.talvevia.Scanner;

class TvUiUpdater implements Runnable {
	final ScannerMainActivity activity;
	TvUiUpdater(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateTVUI();
	}
}
