/*
 * Updates reply counts when a reply broadcast arrives: the _comment_id extra is kept in
 * pendingName, and each list item with that id takes the count extra as its replies. A missing
 * count keeps the old value, so 4 stays 4, and the adapter is notified once per match.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import th.ellazo.service2.dto.PostbarDto;

class StoreCommentReplyReceiver extends BroadcastReceiver {

	final StoreCommentActivity activity;

	StoreCommentReplyReceiver(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.pendingName = intent.getStringExtra("_comment_id");
		List<PostbarDto> list = activity.getItems();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id.equals(activity.pendingName)) {
				list.get(i).replies = intent
						.getIntExtra("count",
								list.get(i).replies);
				activity.getAdapter().notifyDataSetChanged();
			}
		}
	}
}
