/*
 * When run, reports an error to the wrapped callback, passing the sender it was built with,
 * unchanged, as the error argument.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Third.Payment.PaymentManager.PaymentCallbackWrapper;

class ForwardErrorRunnable implements Runnable {
    final PaymentCallbackWrapper wrapper;
    private final Object sender;

    ForwardErrorRunnable(PaymentCallbackWrapper wrapper, Object sender) {
        this.wrapper = wrapper;
        this.sender = sender;
    }

    @Override
    public void run() {
        wrapper.callback.onError(sender);
    }
}
