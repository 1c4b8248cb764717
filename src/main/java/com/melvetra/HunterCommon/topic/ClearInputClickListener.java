/*
 * Resets the topic input on click: hides the speech layout, dismisses the keyboard through the
 * activity, then empties topicEdit.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

import com.melvetra.HunterCommon.R;

class ClearInputClickListener implements View.OnClickListener {
	final TopicActivity activity;
	ClearInputClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.speech_layout).setVisibility(View.GONE);
		activity.hideKeyboard();
		activity.topicEdit.setText(null);
	}
};
