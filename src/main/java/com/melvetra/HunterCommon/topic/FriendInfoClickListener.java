/*
 * Opens a player's profile screen on click, using the jump intent supplied by the application
 * object and the player id of one reply row.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class FriendInfoClickListener implements View.OnClickListener {
	
	private final int position;
	final ReplyListAdapter adapter;
	
	FriendInfoClickListener(ReplyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the application object to be an AppBasic.
		Intent intent = ((AppBasic) adapter.context
				.getApplicationContext())
				.getJumpIntent(8);
		// Position was fixed at construction, so the item is read from adapter.items by that index
		// at click time.
		intent.putExtra("_id", adapter.items
				.get(position).playerId);
		intent.putExtra("my_info", "friends_info");
		adapter.context.startActivity(intent);
	};
}
