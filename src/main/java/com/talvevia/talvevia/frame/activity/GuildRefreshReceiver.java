/*
 * Broadcast receiver that calls refresh on its GuildFrameActivity for every broadcast it receives,
 * whatever the intent's action or extras.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuildRefreshReceiver extends BroadcastReceiver{
	final GuildFrameActivity activity;
	GuildRefreshReceiver(GuildFrameActivity a){
		activity = a;
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		activity.refresh();
	}

}
