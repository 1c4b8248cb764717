/*
 * Click handler that finishes the SendTreasureActivity it holds, without setting a result first.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

class SendTreasureCloseListener implements View.OnClickListener {
    final SendTreasureActivity activity;
    
    SendTreasureCloseListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
