/*
 * Button handler for one channel in the payment selector popup. It carries the amount, type,
 * callback and channel fixed when the popup was built, closes the dialog on tap and starts a
 * PaymentThread with them.
 */
package com.melvetra.HunterCommon.Third.Payment;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.interfaces.PaymentChannel;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class PaymentTypeClickListener implements DialogInterface.OnClickListener {
    final PaymentManager manager;
    private final CommonActivity activity;
    private final String amount;
    private final String type;
    private final ResultCallback callback;
    private final PaymentChannel paymentMethod;

    PaymentTypeClickListener(PaymentManager manager, CommonActivity activity, String amount, String type, ResultCallback callback, PaymentChannel channel) {
        this.manager = manager;
        this.activity = activity;
        this.amount = amount;
        this.type = type;
        this.callback = callback;
        paymentMethod = channel;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The selector closes right away, while the order is created on the new thread.
        dialog.cancel();
        new PaymentThread(this, activity, amount, type, callback, paymentMethod).start();
    }
}
