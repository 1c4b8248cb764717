/*
 * Text watcher for the friends search field; it acts only after each change.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches the cached friends on each text change: the text becomes searchText and initFooter
 * runs the search, or ends it when the text is blank.
 */
class FriendsSearchTextWatcher implements TextWatcher {
	final FriendsActivity activity;

	FriendsSearchTextWatcher(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.searchText = s.toString();
		// Runs on every keystroke with no delay. searchText is set first because initFooter works
		// from it.
		activity.initFooter();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
