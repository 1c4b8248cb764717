/*
 * Opens the profile screen given by getJumpIntent(8) for the post author shown in the reply list
 * header. A stored user name equal to the activity's nickname starts the intent unchanged;
 * otherwise the intent carries the activity's commentUserId as "_id" and "friends_info" as
 * "my_info".
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.util.AppPrefs;

class ReplyHeaderClickListener implements View.OnClickListener{
	
	final GuildReplyListActivity activity;
	ReplyHeaderClickListener(final GuildReplyListActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		if(AppPrefs.getUserName(activity).equals(activity.nickname)){
			Intent intent = ((AppBasic)activity.getApplicationContext()).getJumpIntent(8);
			activity.startActivity(intent);
		}else{
			Intent intent = ((AppBasic)activity.getApplicationContext()).getJumpIntent(8);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_id", activity.commentUserId);
			intent.putExtra("my_info", "friends_info");
			activity.startActivity(intent);
		}
	}
}
