/*
 * Toggles StoreDepotActivity's controls by flashlightView's visibility: GONE calls showControls,
 * while VISIBLE or INVISIBLE calls hideControls.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreDepotToggleClickListener implements android.view.View.OnClickListener {

	final StoreDepotActivity activity;

	StoreDepotToggleClickListener(StoreDepotActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flashlightView.getVisibility() == View.GONE) {
			activity.showControls();
		} else {
			activity.hideControls();
		}
	}

}
