/*
 * Closes the friend-request confirmation dialog, leaving the add-friend screen open.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.DialogInterface;

class RequestSentDialogListener implements DialogInterface.OnClickListener {
	final AddFriendsActicity activity;

	RequestSentDialogListener(AddFriendsActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
