/*
 * Finishes the parent of StoreDepotActivity, not the activity itself, so the activity must be
 * embedded; getParent returns null otherwise.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreDepotCloseClickListener implements android.view.View.OnClickListener {

	final StoreDepotActivity activity;

	StoreDepotCloseClickListener(StoreDepotActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getParent().finish();
	}

}
