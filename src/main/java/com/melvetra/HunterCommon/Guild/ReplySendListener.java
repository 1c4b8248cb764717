/*
 * Sends a reply only if the trimmed input is non-empty. The text is first rewritten in the edit
 * field as "@" plus replyNickname plus a space, so " hi " to Ann becomes "@Ann hi", and only then
 * is the send request queued.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class ReplySendListener implements View.OnClickListener{
	
	final GuildReplyListActivity activity;
	ReplySendListener(final GuildReplyListActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		if(activity.replyEdit.getText().toString().trim().length() != 0){
			String formattedText="@"+activity.replyNickname+" "+activity.replyEdit.getText().toString().trim();
			activity.replyEdit.setText(formattedText);
			activity.putNewRequest(0,activity.sendRequestCode);
		}
	}
	
}
