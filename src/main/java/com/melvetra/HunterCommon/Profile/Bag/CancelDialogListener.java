/*
 * Dialog button handler that only dismisses the dialog and leaves the activity untouched.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final BagMainActivity activity;

    CancelDialogListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
