/*
 * On click, queues a new request on StoreCommentActivity through putNewRequest with arguments 0
 * and 1.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreCommentReloadClickListener implements
		android.view.View.OnClickListener {

	final StoreCommentActivity activity;

	StoreCommentReloadClickListener(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.putNewRequest(0, 1);
	}
}
