/*
 * Dialog listener that ignores the dialog and the button and always calls
 * ScannerActivity.locateAndScan on the held activity.
 */
package com.melvetra.HunterCommon.QR;

import android.content.DialogInterface;

/**
 * The sign-in button of a scan result: the player is located, then signed in with the scanned
 * code.
 */
class SignInClickListener implements DialogInterface.OnClickListener {
	final ScannerActivity activity;

	SignInClickListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.locateAndScan();
	}
}
