/*
 * Dialog listener that forwards to ScannerActivity.onClick with false, the same delegation as
 * DefaultResultListener and RetryClickListener.
 */
package com.melvetra.HunterCommon.QR;

import android.content.DialogInterface;

/**
 * OK on the sign-in result: scanning goes on with the preview restarted.
 */
class SigninSucceededListener implements DialogInterface.OnClickListener {
	final ScannerActivity activity;

	SigninSucceededListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onClick(dialog, which, false);
	}
}
