/*
 * Click handler that opens the search view only while the store overlay is shown; otherwise the
 * click does nothing.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class SearchToggleClickListener implements View.OnClickListener {
	final StoreMainActivity activity;
	
	SearchToggleClickListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.overlayShown) {
			activity.showSearch();
		}
	}
}
