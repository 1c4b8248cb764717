/*
 * Empties the add-friend search box, which makes SearchTextWatcher clear the keyword and reload.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.view.View;

class AddFriendsClearListener implements View.OnClickListener {
	final AddFriendsActicity activity;

	AddFriendsClearListener(AddFriendsActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
