/*
 * Closes the waiting dialog of the activity held by the poll thread's payment manager. When the
 * manager holds no activity, running it does nothing.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class HidePaymentWaitingRunnable implements Runnable {
    final PaymentStatePollThread thread;

    HidePaymentWaitingRunnable(PaymentStatePollThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        CommonActivity activity = thread.wrapper.manager.activity;
        if(activity != null) {
            activity.hideWaitingDialog();
        }
    }
}
