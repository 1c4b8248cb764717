/*
 * Posted to a main-looper handler by showPaymentSelector, so the payment channel popup is shown on
 * the main thread.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;

class ShowDialogRunnable implements Runnable {
    final PaymentManager manager;
    private final PopupDialog dialog;

    ShowDialogRunnable(PaymentManager manager, PopupDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
