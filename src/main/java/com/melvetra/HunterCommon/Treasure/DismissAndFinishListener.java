/*
 * Dialog button handler that cancels the dialog, then finishes the SendTreasureActivity it was
 * built with, so one tap closes both.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final SendTreasureActivity activity;
    
    DismissAndFinishListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.finish();
    }
}
