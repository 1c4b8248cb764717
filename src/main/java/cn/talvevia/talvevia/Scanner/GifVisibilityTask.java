/*
 * Runnable that shows or hides the activity's GIF view. Hiding uses GONE, so the view also gives
 * up its layout space.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

class GifVisibilityTask implements Runnable {
	final ScannerMainActivity activity;
	private final boolean visible;
	GifVisibilityTask(ScannerMainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		activity.mGifView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
