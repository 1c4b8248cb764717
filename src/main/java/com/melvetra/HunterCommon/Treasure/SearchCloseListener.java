/*
 * Click handler that hides the activity's cover image (8 is View.GONE) and dismisses the soft
 * keyboard tied to numberInput's window token.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchCloseListener implements View.OnClickListener {
    final SendTreasureActivity activity;
    
    SearchCloseListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.coverImage.setVisibility(8);
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.numberInput.getWindowToken(), 0);
    }
}
