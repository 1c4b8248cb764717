/*
 * Opens the profile screen given by getJumpIntent(8) when a reply's avatar is tapped. The stored
 * user name is compared with the reply's nickname, not with a user id. On a match the intent is
 * started as returned; otherwise it gets FLAG_ACTIVITY_NEW_TASK, the replier's userID under "_id",
 * and "my_info" set to "friends_info".
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.util.AppPrefs;

import th.ellazo.service2.dto.PostbarDto;

class ReplyAvatarClickListener implements	View.OnClickListener {
	
	final GuildReplyListAdapter adapter;
	private final PostbarDto dto;
	ReplyAvatarClickListener(final GuildReplyListAdapter adapter, final PostbarDto dto) {
		this.adapter=adapter;
		this.dto=dto;
	}
	
	@Override
	public void onClick(View v) {
		if(AppPrefs.getUserName(adapter.context).equals(dto.nickname)){
			Intent intent = ((AppBasic)adapter.context.getApplicationContext()).getJumpIntent(8);
			adapter.context.startActivity(intent);
		}else{
			Intent intent = ((AppBasic)adapter.context.getApplicationContext()).getJumpIntent(8);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_id", dto.userID);
			intent.putExtra("my_info", "friends_info");
			adapter.context.startActivity(intent);
		}
	}
}
