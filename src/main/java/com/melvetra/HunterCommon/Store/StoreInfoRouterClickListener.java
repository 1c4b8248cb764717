/*
 * Starts StoreRouter on click, passing the store only as its toString() text under the store
 * extra, so the receiver gets a string, not the object.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;

class StoreInfoRouterClickListener implements android.view.View.OnClickListener {

	final StoreInfoActivity activity;

	StoreInfoRouterClickListener(StoreInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent(activity, StoreRouter.class);
		localIntent.putExtra("store", activity.store.toString());
		activity.startActivity(localIntent);
	}

}
