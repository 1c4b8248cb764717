/*
 * Confirm-button handler for deleting a friend: it closes the dialog and queues the delete request
 * for the stored player id.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteFriendClickListener owner;
	
	private final String playerId;

	DeleteConfirmListener(DeleteFriendClickListener owner, String playerId) {
		this.owner = owner;
		this.playerId = playerId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		// 10 equals FriendsActivity.REQUEST_DELETE_FRIEND, which onRequest handles by deleting the
		// id it reads from task.result.
		owner.activity.putNewRequest(0, 10, playerId);
	}
}
