/*
 * Enables the send button while the reply field holds at least one non-whitespace character, and
 * disables it otherwise. The check runs in onTextChanged on every edit; the other two callbacks
 * are empty.
 */
package com.melvetra.HunterCommon.Guild;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher implements TextWatcher{
	
	final GuildReplyListActivity activity;
	
	ReplyTextWatcher(final GuildReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A field holding only spaces has non-zero length but trims to zero, so the button stays
		// disabled.
		if( activity.replyEdit.getText().length() != 0 && activity.replyEdit.getText() != null && activity.replyEdit.getText().toString().trim().length()!=0){
			activity.sendButton.setEnabled(true);
		}else
			activity.sendButton.setEnabled(false);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
