/*
 * Dialog button listener set up by the chained setUrl, which stores the context and url and
 * returns the listener itself. A click cancels the dialog and hands both values to
 * Utility.startUpgradeDownload.
 */
package com.melvetra.HunterCommon.Server;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.Utility;

class OpenUrlClickListener implements DialogInterface.OnClickListener {
    String url;
    Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Utility.startUpgradeDownload(context, url);
    }

    public DialogInterface.OnClickListener setUrl(Activity context, String url) {
        this.context = context;
        this.url = url;
        return this;
    }

}
