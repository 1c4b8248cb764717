/*
 * Hides signInButton, sets showFourthRecord, then reloads the check-in records; the flag is set
 * first so the reload already sees it as true.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreCommentHideRunnable implements Runnable {

	final StoreCommentActivity activity;

	StoreCommentHideRunnable(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.signInButton.setVisibility(View.GONE);
		activity.showFourthRecord = true;
		activity.loadCheckInRecords();
	}
}
