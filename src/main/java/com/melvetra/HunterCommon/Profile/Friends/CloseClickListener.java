/*
 * Closes the add-friend screen when its left title button is clicked.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final AddFriendsActicity activity;

	CloseClickListener(AddFriendsActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
