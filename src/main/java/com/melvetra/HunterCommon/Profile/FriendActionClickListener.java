/*
 * Click handler for the friend action button on a profile. It acts only when the profile is shown
 * as friend info: for an existing friend it asks to confirm deletion, and otherwise it queues a
 * friend request (code 9).
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.dto.PlayerDto;

class FriendActionClickListener implements View.OnClickListener {

	final ProfileMain hostActivity;
	private final PlayerDto friendDto;

	FriendActionClickListener(ProfileMain hostActivity, PlayerDto friendDto) {
		this.hostActivity = hostActivity;
		this.friendDto = friendDto;
	}

	@Override
	public void onClick(View arg0) {
		// Any other info type, including null, makes the click do nothing.
		if (hostActivity.infoType != null
				&& hostActivity.infoType.equals("friends_info")) {
			if (friendDto.relation.isFriend) {
				// delete friend
				DialogHelper.showResourceTwoButtons(hostActivity,
						R.string.delete_friend, R.string.delete_freind_query,
						new DeleteFriendConfirmListener(this), null);
			} else {
				hostActivity.putNewRequest(0, 9);
			}
		}
	}
}
