/*
 * Handles refresh broadcasts for StoreCommentActivity. A plain refresh queues one request and sets
 * refreshRequested, dropping repeats while that flag stays true. A forced refresh ignores the
 * flag, always queues, and reruns initHeader. Other actions do nothing.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StoreCommentRefreshReceiver extends BroadcastReceiver {

	final StoreCommentActivity activity;

	StoreCommentRefreshReceiver(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("WN_GUILDFRAME_REFRESH_STORECOMMENT")) { // 刷新列表
			if (!activity.refreshRequested) {
				activity.refreshRequested = true;
				activity.putNewRequest(0, 3840);
			}
		} else if (action.equals("WN_GUILDFRAME_REFRESH_STORECOMMENT_FORCE")) { // 强制刷新
			activity.putNewRequest(0, 3840);
			activity.initHeader();
		}
	}

}
