/*
 * Click listener whose onClick does nothing; it holds an adapter reference but never reads it.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ReplyListAdapter adapter;
	EmptyClickListener(ReplyListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	};
}
