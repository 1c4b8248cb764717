/*
 * Shows a short "failed" toast over TestPayActivity and then finishes that screen. The toast stays
 * visible after the screen closes.
 */
package com.melvetra.HunterCommon.Third.Payment;

import android.widget.Toast;

import com.melvetra.HunterCommon.R;

class TestPayErrorRunnable implements Runnable {
    final TestPayActivity activity;

    TestPayErrorRunnable(TestPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.payment_failed, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
