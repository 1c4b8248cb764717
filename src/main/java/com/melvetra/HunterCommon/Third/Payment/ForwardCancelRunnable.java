/*
 * When run, reports a cancelled payment to the wrapped callback and passes null as its argument.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Third.Payment.PaymentManager.PaymentCallbackWrapper;

class ForwardCancelRunnable implements Runnable {
    final PaymentCallbackWrapper wrapper;

    ForwardCancelRunnable(PaymentCallbackWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.callback.onCancel(null);
    }
}
