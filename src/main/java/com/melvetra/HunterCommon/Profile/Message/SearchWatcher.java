/*
 * Text watcher for the member search field of SelectMemberActivity.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.graphics.drawable.Animatable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the friends as the text changes: the trimmed text becomes the keyword, the spinner
 * turns while a non-blank keyword is looked up, and the list is loaded again.
 */
class SearchWatcher implements TextWatcher {
	final SelectMemberActivity activity;

	SearchWatcher(SelectMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchKeyword = s.toString().trim();
		// Text that is only whitespace trims to empty, so no spinner starts for it. searchSpinner
		// must implement Animatable, or the cast fails.
		if (activity.searchKeyword.length() > 0) {
			activity.searchEditText.setCompoundDrawables(null, null, activity.searchSpinner, null);
			((Animatable) activity.searchSpinner).start();
		}
		// The list is reloaded for blank text as well.
		activity.loadFirst(0);
	}
}
