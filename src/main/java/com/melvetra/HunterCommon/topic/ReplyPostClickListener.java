/*
 * Posts a reply through putNewRequest(0, 2) and sets the activity's liked flag right after that
 * call returns.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class ReplyPostClickListener implements View.OnClickListener {
	final ReplyListActivity activity;
	ReplyPostClickListener(ReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.putNewRequest(0, 2);
		activity.liked = true;
	};
}
