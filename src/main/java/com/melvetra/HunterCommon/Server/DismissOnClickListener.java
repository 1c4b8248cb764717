/*
 * Dialog button listener whose click only cancels its dialog; the activity passed to the
 * constructor is stored but not read.
 */
package com.melvetra.HunterCommon.Server;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

	final RequestWithTakePhotoActivity activity;

	DismissOnClickListener(RequestWithTakePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
