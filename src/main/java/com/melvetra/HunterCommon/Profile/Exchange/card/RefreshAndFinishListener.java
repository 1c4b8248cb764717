/*
 * Dialog button handler for a detail fragment: it opens main tab 6 from the fragment's activity,
 * cancels the dialog, then finishes that activity, in that order.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;

class RefreshAndFinishListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment host;
    RefreshAndFinishListener(ExchangeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        com.melvetra.HunterCommon.MainTabs.openTab(host.activity,
                6);
        dialog.cancel();
        host.activity.finish();
    }
}
