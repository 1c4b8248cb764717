/*
 * Sends the topic text through putNewRequest(0, 0) only when topicEdit is non-blank after
 * trimming; blank input makes the click a no-op.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final TopicActivity activity;
	SendClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (!activity.topicEdit.getText().toString().trim().equals("")) {
			activity.putNewRequest(0, 0);
		}
	};
}
