/*
 * Runs on the main thread once OrderThread has a complete order, and opens the channel's payment
 * for it. The channel reports back to a new PaymentCallbackWrapper, which holds the caller's
 * callback, the order id to poll and the manager's current handler.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

import th.ellazo.service2.dto.SubmitPaymentDto;

class StartPaymentRunnable implements Runnable {
    final OrderThread thread;
    private final PaymentChannel channel;
    private final CommonActivity activity;
    private final SubmitPaymentDto order;
    private final ResultCallback callback;

    StartPaymentRunnable(OrderThread thread, PaymentChannel channel, CommonActivity activity, SubmitPaymentDto order, ResultCallback callback) {
        this.thread = thread;
        this.channel = channel;
        this.activity = activity;
        this.order = order;
        this.callback = callback;
    }

    public void run() {
        channel.pay(activity, order, thread.manager.new PaymentCallbackWrapper(callback, order.id, thread.manager.handler));
    }
}
