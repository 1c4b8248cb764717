/*
 * Click handler that resets the store screen's search state by calling clearSearch on the
 * activity.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {
	final StoreMainActivity activity;
	
	ListRefreshClickListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSearch();
	}
}
