/*
 * Dialog listener that forwards the press to ScannerActivity.onClick with false, the same
 * delegation as DefaultResultListener.
 */
package com.melvetra.HunterCommon.QR;

import android.content.DialogInterface;

/**
 * OK on the camera error dialog: the preview is tried again while in scan mode.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	final ScannerActivity activity;

	RetryClickListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onClick(dialog, which, false);
	}
}
