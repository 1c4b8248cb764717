/*
 * Dialog button handler that closes the dialog and starts the upgrade download from
 * activity.latestVersion.newVersionUrl, so latestVersion must be set first.
 */
package com.melvetra.HunterCommon;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.Utility;

class UpdateDialogListener implements android.content.DialogInterface.OnClickListener
{

    final MainBasic activity;


    UpdateDialogListener(MainBasic activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        Utility.startUpgradeDownload(activity, activity.latestVersion.newVersionUrl);
    }

}
