/*
 * Dialog button handler that cancels the dialog first and then queues a new request on the detail
 * activity with arguments 0 and 3.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.DialogInterface;

class RetryRequestListener implements DialogInterface.OnClickListener {
    final ExchangeDetailActivity activity;
    RetryRequestListener(ExchangeDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.putNewRequest(0, 3);
    }
}
