/*
 * Builds a fresh GuildSignInAdapter over the activity's current checkInRecords, keeps it in
 * guildHelper and installs it on horizontalScrollView, replacing the earlier adapter on each run.
 */
package com.melvetra.HunterCommon.Store;

import com.melvetra.HunterCommon.Guild.GuildSignInAdapter;

class StoreCommentAdapterRunnable implements Runnable {

	final StoreCommentActivity activity;

	StoreCommentAdapterRunnable(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.guildHelper = new GuildSignInAdapter(activity,
				activity.checkInRecords);
		activity.horizontalScrollView
				.setAdapter(activity.guildHelper);
	}
}
