/*
 * Dialog button handler that cancels the dialog and broadcasts the fragment's item id and count
 * through ExchangeItemActivity so the list row updates. It then finishes the fragment's activity.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;

class SendAndFinishListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment host;

    SendAndFinishListener(ExchangeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.cancel();
        ExchangeItemActivity.broadcastItemUpdate(host.activity, host.item);
        host.activity.finish();
    }
}
