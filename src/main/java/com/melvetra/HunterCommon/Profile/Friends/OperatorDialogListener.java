/*
 * Closes the friends menu dialog on any of its buttons.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.DialogInterface;

class OperatorDialogListener implements DialogInterface.OnClickListener {
	final FriendsActivity activity;
	
	OperatorDialogListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
