/*
 * Dialog button handler that cancels its dialog and has no other effect on the profile screen.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ProfileMain hostActivity;

	CancelDialogListener(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();

	}
}
