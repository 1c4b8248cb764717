/*
 * Broadcast receiver that calls initFooter on its DefaultListActivity for every broadcast
 * received, whatever the intent holds.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver{
	final DefaultListActivity activity;
	RefreshReceiver(DefaultListActivity a){
		activity = a;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initFooter();
	}

}
