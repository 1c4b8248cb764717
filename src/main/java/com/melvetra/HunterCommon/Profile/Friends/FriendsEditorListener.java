/*
 * Hides the soft keyboard when its search key is pressed, returning false so the action is not
 * consumed.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FriendsEditorListener implements TextView.OnEditorActionListener{
	final FriendsActivity activity;
	
	FriendsEditorListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.initHeader();
		}
		return false;
	}
}
