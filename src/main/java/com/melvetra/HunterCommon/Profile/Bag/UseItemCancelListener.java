/*
 * Cancel button of the use-item result dialog. It closes the dialog and finishes
 * UseToOtherTreasureActivity.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.DialogInterface;

class UseItemCancelListener implements DialogInterface.OnClickListener {
    final UseToOtherTreasureActivity activity;

    UseItemCancelListener(UseToOtherTreasureActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
