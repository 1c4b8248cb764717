/*
 * Text watcher for the message list's search field; only afterTextChanged does anything.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed search text and restarts the countdown after which the list is searched, so a
 * search runs once typing pauses.
 */
class SearchTextWatcher implements TextWatcher {
	final MessageListActivity activity;

	SearchTextWatcher(MessageListActivity a) {
		this.activity = a;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchText = s.toString();
		// The queued runnable is removed and searchDelay is reset to 1000 before the post, so only
		// one runnable is pending and each keystroke starts the wait over.
		activity.uiHandler.removeCallbacks(activity.searchRunnable);
		activity.searchDelay = 1000;
		activity.uiHandler.post(activity.searchRunnable);
	}
}
