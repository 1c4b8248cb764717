/*
 * Works directly on the fields of ExchangeItemWithTitle. Each edit stores the keyword, sets
 * searchDelay back to 1000 and posts searchRunnable again on the activity's handler. Only
 * afterTextChanged acts.
 */
package cn.talvevia.talvevia.Main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Takes the typed text as the keyword and restarts the countdown, so the search runs once the
 * typing has paused for about a second (CountdownTask).
 */
class SearchTextWatcher implements TextWatcher {
	final ExchangeItemWithTitle activity;

	SearchTextWatcher(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.keyword = editable.toString();
		activity.searchDelay = 1000;
		// Removing first means fast typing leaves a single pending searchRunnable rather than one
		// per keystroke.
		activity.handler.removeCallbacks(activity.searchRunnable);
		activity.handler.post(activity.searchRunnable);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
