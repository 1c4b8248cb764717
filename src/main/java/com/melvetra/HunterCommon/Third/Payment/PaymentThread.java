/*
 * Background thread started by a payment-type button. It hands the chosen channel, amount and type
 * to the manager's startPayment, which sets up its main-looper handler and order thread.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class PaymentThread extends Thread {
    final PaymentTypeClickListener listener;
    private final CommonActivity activity;
    private final String amount;
    private final String type;
    private final ResultCallback callback;
    private final PaymentChannel paymentMethod;

    PaymentThread(PaymentTypeClickListener listener, CommonActivity activity, String amount, String type, ResultCallback callback, PaymentChannel channel) {
        this.listener = listener;
        this.activity = activity;
        this.amount = amount;
        this.type = type;
        this.callback = callback;
        paymentMethod = channel;
    }

    public void run() {
        // startPayment builds its handler from the activity's main looper, so calling it from this
        // thread still puts its UI work on the main thread.
        listener.manager.startPayment(activity, amount, type, type, callback, paymentMethod);
    }
}
