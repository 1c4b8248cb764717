/*
 * Dialog button listener whose click only cancels the dialog and takes no other action on the
 * fragment.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ExchangeDetailFragment fragment;

    DismissDialogListener(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
