/*
 * Posted by startPayment to show the activity's waiting dialog on the main thread while the order
 * is being created.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class ShowWaitingRunnable implements Runnable {
    final PaymentManager manager;
    private final CommonActivity activity;

    ShowWaitingRunnable(PaymentManager manager, CommonActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showWaitingDialog();
    }
}
