/*
 * Layout listener that records the QR scanner view's x position in the window into nowX just once.
 * A value of -1 means it has not been measured yet.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.ViewTreeObserver;

class QrPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScannerMainActivity activity;
	QrPositionListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.nowX == -1) {
			int[] location = new int[2];
			activity.qr_scanner.getLocationInWindow(location);
			activity.nowX = location[0];
		}
	}
}
