/*
 * Runnable that refreshes the TV UI only while the activity's TopHandler is set.
 */
package cn.talvevia.talvevia.Scanner;

class TvUiUpdateIfReady implements Runnable {
	final ScannerMainActivity activity;
	TvUiUpdateIfReady(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.TopHandler != null)
			activity.updateTVUI();
	}
}
