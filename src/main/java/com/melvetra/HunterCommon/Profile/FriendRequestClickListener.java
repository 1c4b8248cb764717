/*
 * Click handler that queues the friend-request call (request 0, code 9) on the profile activity
 * with no checks.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class FriendRequestClickListener implements View.OnClickListener {
	final ProfileMain hostActivity;

	FriendRequestClickListener(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View arg0) {
		hostActivity.putNewRequest(0, 9);
	}
}
