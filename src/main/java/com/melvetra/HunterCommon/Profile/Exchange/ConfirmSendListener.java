/*
 * Dialog button handler that switches the main tabs to tab 6 from the detail activity, and only
 * then cancels the dialog.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.DialogInterface;

class ConfirmSendListener implements DialogInterface.OnClickListener {
    final ExchangeDetailActivity activity;

    ConfirmSendListener(ExchangeDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        com.melvetra.HunterCommon.MainTabs.openTab(activity, 6);
        dialog.cancel();
    }
}
