/*
 * On each focus change of the search field, reads its current text and shows the cover image when
 * that text is null, hiding it otherwise.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

	final ExchangeItemWithTitle activity;

	SearchFocusListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String text = activity.searchText.getText().toString();
		if (text == null) {
			activity.coverImage.setVisibility(View.VISIBLE);
		} else {
			activity.coverImage.setVisibility(View.GONE);
		}
	}

}
