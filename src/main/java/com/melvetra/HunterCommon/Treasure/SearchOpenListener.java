/*
 * Click handler that shows the cover image (0 is View.VISIBLE) and selects all of numberInput's
 * text, so typing replaces it.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

class SearchOpenListener implements View.OnClickListener {
    final SendTreasureActivity activity;
    
    SearchOpenListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.coverImage.setVisibility(0);
        this.activity.numberInput.selectAll();
    }
}
