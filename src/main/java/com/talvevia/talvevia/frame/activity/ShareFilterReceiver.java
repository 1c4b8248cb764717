/*
 * Calls refreshManually(true) on the held NormalListActivity for every broadcast. The intent's
 * action and extras are not read, so every broadcast it receives has the same effect.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives, the frame's tab action or a profile update, reloads the list from
 * its first page.
 */
class ShareFilterReceiver extends BroadcastReceiver{
	final NormalListActivity activity;
	ShareFilterReceiver(NormalListActivity a){
		activity = a;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshManually(true);
	}

}
