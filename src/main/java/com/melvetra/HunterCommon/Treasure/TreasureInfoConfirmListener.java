package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.AppBasic;

class TreasureInfoConfirmListener implements DialogInterface.OnClickListener {

    final TreasureInfoActivity activity;

    TreasureInfoConfirmListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Jumps before dismissing the dialog. The info screen is not finished here and stays
        // behind the target.
        activity.startActivity(AppBasic.getInstance().getJumpIntent(6));
        dialog.cancel();
    }
}
