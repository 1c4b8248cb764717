/*
 * Sets signInButton visibility from signInResult.value: true hides it and sets showFourthRecord,
 * false shows it and leaves the flag as it was.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreCommentVisibilityRunnable implements Runnable {

	final StoreCommentActivity activity;

	StoreCommentVisibilityRunnable(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		if (activity.signInResult.value.booleanValue()) {
			activity.signInButton.setVisibility(View.GONE);
			activity.showFourthRecord = true;
		} else {
			activity.signInButton.setVisibility(View.VISIBLE);
		}
	}
}
