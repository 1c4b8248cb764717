/*
 * Dialog button handler for the group info screen. It cancels the dialog first, then calls the
 * activity's putNewRequest(0, 1).
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

class ConfirmRequestDialogListener implements DialogInterface.OnClickListener {
    final GroupMessageInfoActivity activity;

    ConfirmRequestDialogListener(GroupMessageInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();

        activity.putNewRequest(0, 1);
    }
}
