package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class TreasureInfoZeroCountListener implements DialogInterface.OnClickListener {

    final TreasureInfoActivity activity;

    TreasureInfoZeroCountListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        
        // Sets the state to removed (1) and closes only when the count is zero. Otherwise the dialog just
        // dismisses.
        if (activity.item.count == 0) {
            activity.state.state = 1;
            activity.finish();
        }
    }
}
