/*
 * Error-dialog callback whose click handler only cancels the dialog it is given, whatever button
 * or commit flag arrives.
 */
package com.melvetra.HunterCommon.Server;

import android.content.DialogInterface;

class CancelDialogListener implements ServerErrorHandler.ErrorCallback {
    final  RequestDispatcher dispatcher;
    CancelDialogListener(RequestDispatcher dispatcher)
    {
        this.dispatcher = dispatcher;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which,boolean isAllowCommit) {
        dialog.cancel();
    }

}
