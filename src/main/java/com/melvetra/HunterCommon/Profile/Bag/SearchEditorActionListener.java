/*
 * When the keyboard's search action fires, hides the keyboard and the cover image over the search
 * field.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BagMainActivity activity;

    SearchEditorActionListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideKeyboard();
            activity.coverImage.setVisibility(View.GONE);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after this.
        return false;
    }
}
