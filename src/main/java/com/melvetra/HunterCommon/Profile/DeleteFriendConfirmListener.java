/*
 * Confirm handler for the delete-friend dialog. It cancels the dialog, then reaches the profile
 * activity through the friend-action listener that opened it and queues request 0 with code 10.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class DeleteFriendConfirmListener implements DialogInterface.OnClickListener {
	final FriendActionClickListener friendAction;

	DeleteFriendConfirmListener(FriendActionClickListener friendAction) {
		this.friendAction = friendAction;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		friendAction.hostActivity.putNewRequest(0, 10);
	}
}
