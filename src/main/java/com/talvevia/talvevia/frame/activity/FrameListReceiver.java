/*
 * Calls requestOnce on the held GameFrameListActivity for every broadcast and ignores the intent's
 * contents, so whether a repeat does anything is up to requestOnce.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives, the frame's page being selected, sends the list's first request if it
 * has not been sent yet.
 */
class FrameListReceiver extends BroadcastReceiver{
	final GameFrameListActivity activity;
	FrameListReceiver(GameFrameListActivity a){
		activity = a;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.requestOnce();
	}

}
