package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class TreasureInfoCancelListener implements DialogInterface.OnClickListener {

    final TreasureInfoActivity activity;

    TreasureInfoCancelListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        
        // Reports result code 22 to the caller, then closes the info screen.
        activity.setResult(22);
        activity.finish();
    }
}
