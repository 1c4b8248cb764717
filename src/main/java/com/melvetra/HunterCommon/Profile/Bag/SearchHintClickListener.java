/*
 * Click handler on the search hint. It sets the cover image's visibility from the search text just
 * as SearchFocusListener does.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;

class SearchHintClickListener implements View.OnClickListener {
    final BagMainActivity activity;

    SearchHintClickListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchEdit.getText().toString() == null) {
            activity.coverImage.setVisibility(View.VISIBLE);
        } else {
            activity.coverImage.setVisibility(View.GONE);
        }
    }
}
