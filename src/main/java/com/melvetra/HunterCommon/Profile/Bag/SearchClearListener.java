/*
 * Clears the bag search field when its clear control is clicked.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final BagMainActivity activity;

    SearchClearListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
