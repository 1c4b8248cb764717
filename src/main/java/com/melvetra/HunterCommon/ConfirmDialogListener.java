/*
 * Dialog button handler that closes the dialog and records the url both in
 * PopupDialog2.rememberKey and through AppPrefs.setUpgradeAgainFlag. It then lets MainBasic
 * continue with onScreenReady.
 */
package com.melvetra.HunterCommon;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.util.AppPrefs;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener
{

    final MainBasic activity;

    private final String url;


    ConfirmDialogListener(MainBasic activity, String s)
    {
        super();
        this.activity = activity;
        url = s;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
        PopupDialog2.rememberKey = url;
        AppPrefs.setUpgradeAgainFlag(activity, url);
        activity.onScreenReady();
    }

}
