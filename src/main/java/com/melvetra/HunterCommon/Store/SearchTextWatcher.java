/*
 * Watches the store search box. A changed query starts a spinner and a map search request, and the
 * cancel button tracks whether the box holds any non-blank text.
 */
package com.melvetra.HunterCommon.Store;

import android.graphics.drawable.Animatable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final StoreMainActivity activity;
	
	SearchTextWatcher(StoreMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		String searchText = editable.toString();
		
		// The query is sent trimmed with request id 0, which StoreMainRequestCallback handles as a
		// map search; the spinner is stopped there when the request ends.
		if (activity.isSearchChanged(searchText)) {
			activity.searchText.setCompoundDrawables(null, null, activity.spinnerDrawable, null);
			((Animatable) activity.spinnerDrawable).start();
			activity.sendRequest(0, activity.new SearchQuery(searchText.trim()));
		}
		// Whitespace-only text counts as empty, so "  " hides the cancel button.
		if (activity.searchText.getText().length() == 0
			|| activity.searchText.getText() == null
			|| activity.searchText.getText().toString().trim().length() == 0) {
			activity.cancelButton.setVisibility(View.INVISIBLE);			
		} else {
			activity.cancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
	}
	
	
}
