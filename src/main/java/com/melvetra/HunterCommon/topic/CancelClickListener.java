/*
 * Closes the owning TopicActivity on click by calling finish, with no other state change.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final TopicActivity activity;
	CancelClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	};
}
