/*
 * Turns each edit of the add-friend search box into AddFriendsActicity's keyword and search state,
 * then reloads the list. Typing "ab" with no keyword sets it, turns search on, shows the spinner
 * and sets searchEmpty; the same text again skips that block but still reloads.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.graphics.drawable.Animatable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final AddFriendsActicity activity;

	SearchTextWatcher(AddFriendsActicity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.currentText = s.toString();
		
		if (activity.currentText.trim().length() > 0) {
			if (activity.keyword == null || activity.currentText.compareTo(activity.keyword) != 0) {
				activity.keyword = activity.currentText;
				activity.searchActive  = true;
				activity.searchInput.setCompoundDrawables(null, null, activity.searchSpinner, null);
				Animatable ab = (Animatable) activity.searchSpinner;
				ab.start();
				activity.searchEmpty = true;
			}
		} else {
			// Blank text with no keyword returns early, with no reload.
			if (activity.keyword == null) {
				activity.searchEmpty = false;
				return;
			}
			activity.keyword = null;
			activity.searchInput.setCompoundDrawables(null, null, null, null);
			// Clearing an existing keyword hides the keyboard and reloads; buildPage then keeps
			// the current items.
			activity.initFooter();
			activity.searchEmpty = false;
		}
		activity.loadOlderAt(0, 1);
		if (activity.searchInput.getText().toString().trim().length() == 0) {
			activity.cancelView.setVisibility(View.GONE);
		} else {
			activity.cancelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


}
