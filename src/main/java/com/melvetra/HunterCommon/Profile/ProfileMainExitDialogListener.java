/*
 * Dialog button handler that cancels its dialog first and then finishes the profile activity, so
 * confirming the dialog leaves the screen.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ProfileMainExitDialogListener implements DialogInterface.OnClickListener {
	final ProfileMain hostActivity;

	ProfileMainExitDialogListener(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		hostActivity.finish();
	}
}
