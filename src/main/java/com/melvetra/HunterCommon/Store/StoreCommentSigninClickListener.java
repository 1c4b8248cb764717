/*
 * Opens GuildSigninActivity on click, passing the activity's ids as extras.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Guild.GuildSigninActivity;

class StoreCommentSigninClickListener implements android.view.View.OnClickListener {

	final StoreCommentActivity activity;

	StoreCommentSigninClickListener(StoreCommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent().setClass(activity,
				GuildSigninActivity.class);
		// The extra named signExtraKey carries guildId, while _id carries targetId rather than
		// guildId.
		localIntent.putExtra(GuildActivity.signExtraKey, activity.guildId);
		localIntent.putExtra("_id", activity.targetId);
		activity.startActivity(localIntent);
	}
}
