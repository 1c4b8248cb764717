/*
 * View click listener that asks the ServerRequestActivity it was built with to refresh its data
 * through requestRefreshData.
 */
package com.melvetra.HunterCommon.Server;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final ServerRequestActivity activity;

	RefreshClickListener(ServerRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestRefreshData();
	}
}
