/*
 * Opens a profile screen for the sender of the message at a given row, tagging the intent with
 * my_info set to my_info.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class MyInfoClickListener implements View.OnClickListener {
	final CommentMessageAdapter adapter;
	private final int position;

	MyInfoClickListener(CommentMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The position is resolved through getItem on click, so the intent carries the senderId of
	 * whatever message is at that index by then.
	 */
	@Override
	public void onClick(final View view) {

		// The application context must be an AppBasic; the intent comes from its getJumpIntent
		// with code 8.
		Intent intent = ((AppBasic) adapter.context.getApplicationContext())
				.getJumpIntent(8);
		intent.putExtra("_id", adapter.getItem(position).senderId);
		intent.putExtra("my_info", "my_info");
		adapter.context.startActivity(intent);
	}

}
