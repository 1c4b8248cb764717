/*
 * Posted by the polling thread once the server reports PaySuccess; it completes the caller's
 * callback with null.
 */
package com.melvetra.HunterCommon.Third.Payment;

class PaymentSuccessRunnable implements Runnable {
    final PaymentStatePollThread thread;

    PaymentSuccessRunnable(PaymentStatePollThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.wrapper.callback.onCompleted(null);
    }
}
