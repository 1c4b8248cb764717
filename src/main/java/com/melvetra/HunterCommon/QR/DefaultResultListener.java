/*
 * Dialog listener that ignores its own state and calls ScannerActivity.onClick with false as the
 * last argument, the same delegation as RetryClickListener.
 */
package com.melvetra.HunterCommon.QR;

import android.content.DialogInterface;

/**
 * OK on a scan result without a link: scanning goes on with the preview restarted.
 */
class DefaultResultListener implements DialogInterface.OnClickListener {
	final ScannerActivity activity;

	DefaultResultListener(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onClick(dialog, which, false);
	}
}
