/*
 * Keeps sendButton enabled only while contentEdit holds non-blank text, re-checking on every text
 * change; the other callbacks do nothing.
 */
package com.melvetra.HunterCommon.topic;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher2 implements TextWatcher {

	final TopicActivity activity;
	ReplyTextWatcher2(TopicActivity activity) {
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
		// Reads contentEdit directly rather than s; whitespace-only input such as "  " trims to
		// length 0 and disables the button.
		if (activity.contentEdit.getText() == null
				|| activity.contentEdit.getText().toString().trim().length() == 0) {
			activity.sendButton.setEnabled(false);
		} else {
			activity.sendButton.setEnabled(true);
		}

	}
};
