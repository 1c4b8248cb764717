/*
 * Opens AppBasic's jump intent 8 for the tapped check-in's player, sending its playerId as "_id"
 * and "friends_info" as "my_info".
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class FriendInfoClickListener2 implements View.OnClickListener {
	final SigninListAdapter adapter;
	private final int position;

	FriendInfoClickListener2(SigninListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent =((AppBasic) adapter.context.getApplicationContext()).getJumpIntent(8);
		// Required because the adapter's context is the application context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("_id", adapter.items.get(position).playerId);
		intent.putExtra("my_info", "friends_info");
		adapter.context.startActivity(intent);
	}
}
