/*
 * Dialog confirm listener that closes the dialog first and then asks the fragment to send request
 * code 0 with type 3, the actual exchange call.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;

class ExchangeRequestListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment fragment;

    ExchangeRequestListener(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // send actual exchange request
        fragment.sendRequest(0, 3);
    }
}
