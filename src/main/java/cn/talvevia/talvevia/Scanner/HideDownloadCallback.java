/*
 * HideCallback that hides the scanner activity's download view whenever onHide fires.
 */
package cn.talvevia.talvevia.Scanner;

class HideDownloadCallback implements HideCallback {
	final ScannerMainActivity activity;
	HideDownloadCallback(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHide() {
		activity.hideDownload();
	}
}
