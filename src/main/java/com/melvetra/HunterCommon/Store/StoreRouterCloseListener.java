/*
 * Click handler that closes the routing screen by calling finish on the router.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

class StoreRouterCloseListener implements View.OnClickListener {
	final StoreRouter router;

	StoreRouterCloseListener(StoreRouter router) {
		this.router = router;
	}

	@Override
	public void onClick(View v) {
		router.finish();
	}

}
