/*
 * Enables sendContentButton only while topicEdit contains something besides whitespace, updated on
 * each change; the before and after callbacks do nothing.
 */
package com.melvetra.HunterCommon.topic;

import android.text.Editable;
import android.text.TextWatcher;

class SendButtonTextWatcher implements TextWatcher {
	private CharSequence lastText;
	final TopicActivity activity;
	SendButtonTextWatcher(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A null text or one that trims to empty, for example " \n", disables sending; any visible
		// character enables it.
		if (activity.topicEdit.getText() == null || activity.topicEdit.getText().toString().trim().length() == 0) {
			activity.sendContentButton.setEnabled(false);
		} else {
			activity.sendContentButton.setEnabled(true);
		}
		
	}
};
