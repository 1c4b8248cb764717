/*
 * Click handler for the message button on a profile. Outside the friend-info view it does nothing.
 * For a player who is neither a friend nor the assistant it queues a friend request (code 9).
 * Otherwise it opens the message thread with that player.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Message.MessageDetailListActivity;

import th.ellazo.service2.dto.PlayerDto;

class FriendMessageClickListener implements View.OnClickListener {

	final ProfileMain hostActivity;
	private final PlayerDto friendDto;

	FriendMessageClickListener(ProfileMain hostActivity, PlayerDto friendDto) {
		this.hostActivity = hostActivity;
		this.friendDto = friendDto;
	}

	@Override
	public void onClick(View arg0) {
		if (hostActivity.infoType == null
				|| !hostActivity.infoType.equals("friends_info")) {
			return;
		}
		if (!friendDto.relation.isFriend && !hostActivity.isAssistant) {
			// send friend request
			hostActivity.putNewRequest(0, 9);

		} else {
			// send message
			Intent intent = new Intent();
			intent.setClass(hostActivity, MessageDetailListActivity.class);
			intent.putExtra("_receiver_id", friendDto.id);
			// The display name is passed as the sender label when it is set, with the nickname as
			// the fallback.
			if (friendDto.displayName != null) {
				intent.putExtra("sender", friendDto.displayName);
			} else {
				intent.putExtra("sender", friendDto.nickname);
			}
			hostActivity.startActivity(intent);
		}
	}
}
