/*
 * Submits a new request through activity.putNewRequest with arguments 0 and 3 on each click,
 * without checking any input.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class QuestRequestClickListener implements View.OnClickListener {
	final TopicActivity activity;

	QuestRequestClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.putNewRequest(0, 3);
	}
}
