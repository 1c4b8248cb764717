/*
 * Click handler that starts the route to the store and hides the clicked view once a destination
 * is known; before that it does nothing.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreRouterClearClickListener implements View.OnClickListener {

	final StoreRouter router;

	StoreRouterClearClickListener(StoreRouter router) {
		this.router = router;
	}

	@Override
	public void onClick(View v) {
		if (router.destination != null) {
			router.routeToStore();
			v.setVisibility(View.GONE);
		}
	}
}
