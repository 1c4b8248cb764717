/*
 * On click, ignores the view and calls initFooter on the StoreCommentActivity it was built with.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreCommentClickListener implements android.view.View.OnClickListener {

	final StoreCommentActivity activity;

	StoreCommentClickListener(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initFooter();
	}

}
