/*
 * Starts the guild list load on the first broadcast received, by setting the activity's
 * initialized flag and queuing one request; later broadcasts do nothing while the flag stays set.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AllGuildReceiver extends BroadcastReceiver{
	
	final AllGuildActivity activity;
	AllGuildReceiver(final AllGuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!activity.initialized){
			activity.initialized = true;
			activity.putNewRequest(0, 3840, null);
		}
	}
}
