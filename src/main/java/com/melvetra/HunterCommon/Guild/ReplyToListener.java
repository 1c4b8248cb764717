/*
 * Sets the reply target to the post author by updating the hint and recording commentId as
 * selectedId. If replyIds holds any entries, its first one is removed before commentId is
 * appended; a list of one entry therefore ends as just commentId.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class ReplyToListener implements View.OnClickListener{
	
	final GuildReplyListActivity activity;
	ReplyToListener(final GuildReplyListActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		activity.replyNickname=activity.nickname;
		activity.replyEdit.setHint("回复" + activity.replyNickname + ":");
		if(activity.replyIds.size() > 0){
			activity.replyIds.remove(0);
		}
		activity.replyIds.add(activity.commentId);
		activity.selectedId=activity.commentId;
	}
	
}
