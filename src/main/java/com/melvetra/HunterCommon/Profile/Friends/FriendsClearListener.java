/*
 * Empties the friends search box when the clear button is clicked.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.view.View;

class FriendsClearListener implements View.OnClickListener{
	final FriendsActivity activity;
	
	FriendsClearListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
