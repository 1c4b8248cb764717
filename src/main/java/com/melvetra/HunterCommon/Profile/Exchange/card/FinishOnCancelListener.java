package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;

/**
 * Cancels the dialog and finishes the activity when no items are left
 * or the scanner flag is set
 *
 */
class FinishOnCancelListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment fragment;

    FinishOnCancelListener(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled before any finish, so it closes on every path, even when the
        // activity stays open.
        dialog.cancel();
        // With no items left or a scanner launch the activity finishes; otherwise only the dialog
        // closes.
        if (fragment.item.count == 0) {
            // No items left
            fragment.activity.finish();
        } else if (fragment.scanner) {
            fragment.activity.finish();
        }
    }
}
