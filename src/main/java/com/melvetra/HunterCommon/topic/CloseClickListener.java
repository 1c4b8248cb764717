/*
 * Finishes the owning TopicActivity when clicked; nothing else is touched before the activity
 * closes.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final TopicActivity activity;
	CloseClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
};
