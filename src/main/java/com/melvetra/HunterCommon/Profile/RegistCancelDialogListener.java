/*
 * Dialog button handler for the registration screen that only cancels its dialog and leaves the
 * activity's state unchanged.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class RegistCancelDialogListener implements DialogInterface.OnClickListener {
	final RegistActivity hostActivity;

	RegistCancelDialogListener(RegistActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();

	}
}
