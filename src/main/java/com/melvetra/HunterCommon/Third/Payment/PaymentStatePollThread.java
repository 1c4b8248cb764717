/*
 * Polls the server for an order's payment state after a channel reports completion, then posts the
 * outcome to the wrapper's main-thread handler. The outcome is success, or unfinished with the
 * last state read, and it is always followed by hiding the payment waiting dialog.
 */
package com.melvetra.HunterCommon.Third.Payment;

import th.ellazo.service2.CityConfig;
import com.melvetra.HunterCommon.Third.Payment.PaymentManager.PaymentCallbackWrapper;

import th.ellazo.service2.dto.PaymentDto;
import th.ellazo.service2.dto.enums.DtoPaymentState;

class PaymentStatePollThread extends Thread {
    final PaymentCallbackWrapper wrapper;

    PaymentStatePollThread(PaymentCallbackWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    public void run() {
        PaymentDto payment = null;
        int cnt = 10;
        try {
            // queries at most cnt + 1 times, one second apart, until the payment is no longer processing
            for(;; cnt--) {
                payment = CityConfig.getPayment().getPayment(wrapper.orderId);
                if(payment.getPaymentState() != DtoPaymentState.Processing) {
                    break;
                }
                // Object.wait needs this thread object's own monitor; here it serves as a
                // one-second pause between queries.
                synchronized(this) {
                    this.wait(1000);
                }
                if(cnt <= 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            wrapper.handler.post(new PaymentErrorRunnable(this));
        }

        // A payment still processing after the last query counts as unfinished, not as failed.
        if(payment != null && payment.getPaymentState() == DtoPaymentState.PaySuccess) {
            wrapper.handler.post(new PaymentSuccessRunnable(this));
        } else {
            wrapper.handler.post(new PaymentUnfinishedRunnable(this, payment));
        }
        wrapper.handler.post(new HidePaymentWaitingRunnable(this));
    }
}
