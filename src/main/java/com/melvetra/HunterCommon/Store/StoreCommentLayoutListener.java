/*
 * Global-layout callback that measures signInButton's window location once: an slideOffsetY of -1
 * means not yet measured, and the first location entry replaces it, so later layout passes do
 * nothing.
 */
package com.melvetra.HunterCommon.Store;

import android.view.ViewTreeObserver;

class StoreCommentLayoutListener implements
		android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final StoreCommentActivity activity;

	StoreCommentLayoutListener(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.slideOffsetY == -1) {
			int[] localLocation = new int[2];
			activity.signInButton.getLocationInWindow(localLocation);
			activity.slideOffsetY = localLocation[0];
		}
	}

}
