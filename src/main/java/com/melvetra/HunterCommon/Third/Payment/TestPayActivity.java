/*
 * Activity that starts a recharge of "0.01" through the payment selector, with itself as the
 * callback. It re-posts each outcome to its own handler to run the matching TestPay runnable.
 */
package com.melvetra.HunterCommon.Third.Payment;

import android.os.Bundle;
import android.os.Handler;

import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

public class TestPayActivity extends CommonActivity implements ResultCallback {
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentManager.getInstance().startRecharge(this, "0.01", this);

        // Assigned in onCreate, before the selector dialog posted by startRecharge can be shown,
        // so it is set by the time a payment outcome arrives.
        handler = new Handler();
    }

    @Override
    public void onCompleted(Object ret) {
        handler.post(new TestPayCompletedRunnable(this));
    }

    @Override
    public void onError(Object ret) {
        handler.post(new TestPayErrorRunnable(this));
    }

    @Override
    public void onCancel(Object ret) {
        handler.post(new TestPayCancelRunnable(this));
    }
}
