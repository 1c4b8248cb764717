/*
 * Dialog button handler that cancels the dialog and then finishes the item selection screen, so
 * closing the dialog also leaves the screen.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final ItemSelectListActivity activity;

    DismissAndFinishListener(ItemSelectListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
