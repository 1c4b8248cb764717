/*
 * Finishes the held GameFrameActivity on every broadcast it gets, whatever the intent's action or
 * extras.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives closes the game frame.
 */
class FrameCloseReceiver extends BroadcastReceiver{
	final GameFrameActivity activity;
	FrameCloseReceiver(GameFrameActivity a){
		activity = a;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
