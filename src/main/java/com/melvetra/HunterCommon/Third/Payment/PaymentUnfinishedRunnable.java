/*
 * Turns a payment state other than paid into a single onError call, with a localized reason as its
 * argument.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

import th.ellazo.service2.dto.PaymentDto;
import th.ellazo.service2.dto.enums.DtoPaymentState;

/**
 * The server did not report the payment paid: still processing after the last query, or failed.
 * The callback gets onError with the reason. A null payment means the query itself failed, which
 * PaymentErrorRunnable already reported.
 */
class PaymentUnfinishedRunnable implements Runnable {
    final PaymentStatePollThread thread;
    private final PaymentDto payment;

    PaymentUnfinishedRunnable(PaymentStatePollThread thread, PaymentDto payment) {
        this.thread = thread;
        this.payment = payment;
    }

    @Override
    public void run() {
        // Returning here means this runnable sends nothing to the callback.
        if(payment == null) {
            return;
        }
        CommonActivity activity = thread.wrapper.manager.activity;
        String message = null;
        // Without an activity no string can be loaded, so onError still fires, but with a null
        // message.
        if(activity != null) {
            // Processing picks the unfinished text. Every other state picks the failed text.
            message = activity.getString(payment.getPaymentState() == DtoPaymentState.Processing
                    ? R.string.payment_unfinished : R.string.payment_failed);
        }
        thread.wrapper.callback.onError(message);
    }
}
