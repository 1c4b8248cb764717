/*
 * Receives a broadcast that changes the sign-in type filter on the sign-in screen and reloads its
 * list.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SigninTypeReceiver extends BroadcastReceiver {

	final StoreSigninActivity activity;

	SigninTypeReceiver(StoreSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only broadcasts whose "_sub_view" extra names this type key are handled; the new filter
		// value comes from the int extra under the same key.
		if (intent.getExtras().getString("_sub_view")
				.equals("_item_guild_sigin_type")) {
			activity.sexFilter3 = intent.getExtras().getInt(
					"_item_guild_sigin_type");
			activity.getAdapter().notifyDataSetInvalidated();
			activity.putNewRequest(0, 3844);
		}
	}
}
