/*
 * Opens the add-friend screen from the friends list, with an empty EXTRA_HIS_FRIEND and no
 * EXTRA_TYPE, so its list type defaults to TYPE_DEFAULT.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.content.Intent;
import android.view.View;

class AddFriendsOpenListener implements View.OnClickListener {
	final FriendsActivity activity;
	AddFriendsOpenListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddFriendsActicity.class);
		intent.putExtra(FriendsActivity.EXTRA_HIS_FRIEND, "");

		activity.startActivity(intent);
	}
}
