/*
 * Turns each broadcast that has extras into a RestoreStateRunnable and posts it to a handler that
 * holds the list activity. The restore therefore runs later on the handler's thread, not inside
 * onReceive. Broadcasts without extras are dropped.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the state broadcast that an item screen opened from the list sends when it pauses, and
 * hands the item's new state to the list.
 */
class StateReceiver extends BroadcastReceiver {
	private final StateRestoreHandler handler;

	StateReceiver(RequestAbsListActivity<?> activity) {
		handler = new StateRestoreHandler(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras() != null)
			handler.post(new RestoreStateRunnable(handler, intent.getExtras()));
	}
}
