/*
 * Button listener that closes its dialog and then forwards the click, with a stored flag, to an
 * optional ErrorCallback.
 */
package com.melvetra.HunterCommon.util;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.Server.ServerErrorHandler.ErrorCallback;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    boolean cancelOnClick = false;

    ErrorCallback callback = null;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (callback != null) {
            callback.onClick(dialogInterface, i, cancelOnClick);
        }
    }

    /**
     * Returns this so it can be built inline as a button listener. With a null callback, a click
     * only closes the dialog.
     */
    public DialogInterface.OnClickListener withCallback(boolean onClick, ErrorCallback callback_) {

        cancelOnClick = onClick;
        callback = callback_;

        return this;
    }

}
