/*
 * On focus change of the search field, shows the cover image when toString() of the field's text
 * returns null and hides it otherwise.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final BagMainActivity activity;

    SearchFocusListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.searchEdit.getText().toString() == null) {
            activity.coverImage.setVisibility(View.VISIBLE);
        } else {
            activity.coverImage.setVisibility(View.GONE);
        }
    }
}
