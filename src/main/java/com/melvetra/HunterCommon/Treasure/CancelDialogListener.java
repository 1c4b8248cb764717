/*
 * Dialog button handler that only cancels its dialog; onClick does not use the stored
 * SendTreasureActivity reference.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SendTreasureActivity activity;
    
    CancelDialogListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
