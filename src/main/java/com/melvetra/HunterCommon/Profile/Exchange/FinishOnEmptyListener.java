/*
 * Dialog button handler that cancels the dialog and also finishes the detail activity, but only
 * when that activity's item count has reached 0.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.DialogInterface;

class FinishOnEmptyListener implements DialogInterface.OnClickListener {
    final ExchangeDetailActivity activity;
    FinishOnEmptyListener(ExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (activity.item.count == 0) {
            activity.finish();
        }
    }
}
