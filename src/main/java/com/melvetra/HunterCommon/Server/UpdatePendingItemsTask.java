/*
 * Runnable whose run calls updatePendingItems on the ServerRequestActivity it was built with.
 */
package com.melvetra.HunterCommon.Server;

class UpdatePendingItemsTask implements Runnable {

	final ServerRequestActivity activity;

	UpdatePendingItemsTask(ServerRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updatePendingItems();
	}
}
