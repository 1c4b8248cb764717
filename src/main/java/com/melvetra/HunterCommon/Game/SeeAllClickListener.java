/*
 * Click handler that starts the game's full message list, identified by the guild id the activity
 * holds when the click happens.
 */
package com.melvetra.HunterCommon.Game;

import android.content.Intent;
import android.view.View;

/**
 * Opens the whole news list of the game's guild.
 */
class SeeAllClickListener implements View.OnClickListener {
	final GameMainInfoActivity activity;

	SeeAllClickListener(GameMainInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GameMessageListActivity.class);
		// The list screen receives the guild id under the "_id" key.
		intent.putExtra("_id", activity.guildId);
		activity.startActivity(intent);
	}
}
