/*
 * Dialog button handler that cancels the dialog it was clicked in and does nothing else, whichever
 * button was pressed.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final  ExchangeDetailActivity activity;
    CancelClickListener(ExchangeDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
