/*
 * Layout listener that measures the TV scanner view's x position in the window once and stores its
 * offset from nowX in len. It relies on nowX having been recorded first.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.ViewTreeObserver;

class TvPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScannerMainActivity activity;
	TvPositionListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.len == -1) {
			int[] location = new int[2];
			activity.tv_scanner.getLocationInWindow(location);
			activity.len = location[0] - activity.nowX;
		}
	}
}
