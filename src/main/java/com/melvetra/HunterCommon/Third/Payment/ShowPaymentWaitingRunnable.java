/*
 * Shows the waiting dialog on the manager's current activity while the payment state is polled; it
 * reads the shared activity field only when it runs.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Third.Payment.PaymentManager.PaymentCallbackWrapper;

class ShowPaymentWaitingRunnable implements Runnable {
    final PaymentCallbackWrapper wrapper;

    ShowPaymentWaitingRunnable(PaymentCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.manager.activity.showWaitingDialog();
    }
}
