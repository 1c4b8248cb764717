/*
 * Click handler for a dialog button that cancels the dialog; the activity it is given is kept but
 * not read here.
 */
package com.melvetra.HunterCommon.Store;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final StoreTreasureListActivity activity;

    DialogCancelListener(StoreTreasureListActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
