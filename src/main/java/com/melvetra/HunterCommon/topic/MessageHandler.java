/*
 * Routes messages to the TopicActivity: only what == 4 is acted on, passing msg.obj to
 * updateCommentList; other codes are ignored.
 */
package com.melvetra.HunterCommon.topic;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	
	final TopicActivity activity;
	
	MessageHandler(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			activity.updateCommentList(msg.obj);
			break;
		default:
		}
	}
}
