/*
 * Posted by the polling thread when a status query throws; it passes a null error to the wrapped
 * callback.
 */
package com.melvetra.HunterCommon.Third.Payment;

class PaymentErrorRunnable implements Runnable {
    final PaymentStatePollThread thread;

    PaymentErrorRunnable(PaymentStatePollThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.wrapper.callback.onError(null);
    }
}
