/*
 * Dialog button listener set up by the chained setActivity, which returns the listener itself so
 * it can be passed straight into a dialog builder call. A click cancels the dialog and shows
 * DialogHelper's exit dialog for that activity.
 */
package com.melvetra.HunterCommon.Server;

import android.app.Activity;
import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.DialogHelper;

class OpenHelpClickListener implements DialogInterface.OnClickListener {
    Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        DialogHelper.showExitDialog(activity);
    }

    /**
     * Must run before the click, because onClick reads activity.
     */
    public DialogInterface.OnClickListener setActivity(Activity context) {
        this.activity = context;
        return this;
    }

}
