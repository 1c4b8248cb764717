/*
 * Creates a payment order off the main thread and hands the outcome back through manager.handler,
 * the main-looper handler set by startPayment. A complete order goes to StartPaymentRunnable,
 * which opens the channel's payment. An incomplete order or an exception becomes an error
 * callback. Every path ends by posting HideWaitingRunnable.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import th.ellazo.service2.CityConfig;

import th.ellazo.ApiError;
import th.ellazo.service2.dto.SubmitPaymentDto;

class OrderThread extends Thread {
    final PaymentManager manager;
    private final PaymentChannel channel;
    private final String type;
    private final String amount;
    private final String subject;
    private final ResultCallback callback;
    private final CommonActivity activity;

    OrderThread(PaymentManager manager, PaymentChannel channel, String type,
                String amount, String subject, ResultCallback callback, CommonActivity activity) {
        super();
        this.manager = manager;
        this.channel = channel;
        this.type = type;
        this.amount = amount;
        this.subject = subject;
        this.callback = callback;
        this.activity = activity;
    }

    public void run() {
        try {
            SubmitPaymentDto order = CityConfig.getPayment().submitOrder(channel.getChannelName(), type, amount, subject);
            // An order is usable only with both an id, later used to poll its state, and content
            // for the channel.
            if(order != null && order.id != null && order.content != null) {
                manager.handler.post(new StartPaymentRunnable(this, channel, activity, order, callback));
            } else {
                if(callback != null) {
                    manager.handler.post(new OrderFailedRunnable(this, callback, activity));
                }
            }
        } catch (Exception e) {
            if(callback != null) {
                String errorMsg = null;
                // Only server errors carry a message to the caller; any other exception reports
                // null.
                if(e instanceof ApiError.ServerException) {
                    errorMsg = ((ApiError.ServerException)e).getMessage();
                }
                final String errMsg = errorMsg;
                manager.handler.post(new ErrorMessageRunnable(this, callback, errMsg));
            }
        }
        // This is posted after the result runnable, and the handler runs messages in order, so the
        // waiting dialog closes after that runnable has run.
        manager.handler.post(new HideWaitingRunnable(this, activity));
    }
}
