/*
 * Click handler that finishes the TreasureInfoActivity it holds and changes nothing else first.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

class TreasureInfoCloseListener implements View.OnClickListener {
    final TreasureInfoActivity activity;
    
    TreasureInfoCloseListener(TreasureInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
