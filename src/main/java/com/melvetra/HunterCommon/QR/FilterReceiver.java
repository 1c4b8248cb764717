/*
 * Receiver that ignores the intent's contents; it reads the activity's scanning flag and passes
 * its negation to setScanMode, so every broadcast toggles.
 */
package com.melvetra.HunterCommon.QR;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The scanner's off/on switch: each broadcast flips between scanning with the camera and typing
 * the code in.
 */
class FilterReceiver extends BroadcastReceiver {
	final ScannerActivity activity;

	FilterReceiver(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.setScanMode(!activity.scanning);
	}
}
