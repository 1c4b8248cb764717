/*
 * Reacts to broadcasts that switch the topic screen between typing a reply and the speech view,
 * recording in activity.busy whether the reply input is open.
 */
package com.melvetra.HunterCommon.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ReplyResultReceiver extends BroadcastReceiver {
	
	final TopicActivity activity;
	int lastCode;
	int resultCount = 0;
	ReplyResultReceiver(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only broadcasts whose _sub_view extra equals "_item_result_quest" are handled; the
		// intent must carry extras holding that string.
		if (intent.getExtras().getString("_sub_view").equals("_item_result_quest")) {
			// A missing flag reads as false, which takes the branch that hides the input.
			activity.busy =intent.getExtras().getBoolean("_item_topic_send_layout", false);
			if (activity.busy) {
				activity.contentEdit.requestFocus();
				activity.inputLayout.setVisibility(View.VISIBLE);
				activity.speechLayout.setVisibility(View.GONE);
				// Stores the id of the item the reply targets in pendingTarget.
				activity.pendingTarget = intent.getExtras().getString("_item_topic_reply_item_id");
			} else {
				activity.inputLayout.setVisibility(View.GONE);
				activity.speechLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
