/*
 * Shows a short "cancelled" toast over TestPayActivity and then finishes that screen. The toast
 * stays visible after the screen closes.
 */
package com.melvetra.HunterCommon.Third.Payment;

import android.widget.Toast;

import com.melvetra.HunterCommon.R;

class TestPayCancelRunnable implements Runnable {
    final TestPayActivity activity;

    TestPayCancelRunnable(TestPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.payment_cancelled, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
