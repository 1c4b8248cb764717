/*
 * Reacts to the keyboard's search action on the activity's text field by rebuilding the list
 * header and hiding the cover image.
 */
package cn.talvevia.talvevia.Main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final ExchangeItemWithTitle activity;

	EditorActionListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 搜索
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity.initHeader();
			activity.coverImage.setVisibility(View.GONE);
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs, including for other action ids.
		return false;
	}

}
