/*
 * Starts the video list load on the first broadcast received, by setting the activity's loaded
 * flag and queuing one request; later broadcasts do nothing while the flag stays set.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuildVideoReceiver extends BroadcastReceiver{
	
	final GuildVideoActivity activity;
	GuildVideoReceiver(final GuildVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!activity.loaded){
			activity.loaded = true;
			activity.putNewRequest(0, 3840);
		}
	}
	
}
