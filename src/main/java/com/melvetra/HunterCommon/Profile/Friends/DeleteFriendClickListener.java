/*
 * Handles the delete item of the long-press menu: it opens a yes/no confirmation whose confirm
 * button uses DeleteConfirmListener and then closes the menu dialog.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteFriendClickListener implements View.OnClickListener {
	final FriendsActivity activity;
	
	private final String playerId;

	DeleteFriendClickListener(FriendsActivity activity, String playerId) {
		this.activity = activity;
		this.playerId = playerId;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showResourceTwoButtons(activity,
				R.string.server_request_title,
				R.string.delete_freind_query,
				new DeleteConfirmListener(this, playerId),
				null);
		// deleteDialog is set by showDeleteDialog, so the menu closes while the confirmation stays
		// open.
		if(activity.deleteDialog != null){
			activity.deleteDialog.cancel();
		}
	}
}
