/*
 * Posted by OrderThread after every order attempt, to hide the activity's waiting dialog on the
 * main thread.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class HideWaitingRunnable implements Runnable {
    final OrderThread thread;
    private final CommonActivity activity;

    HideWaitingRunnable(OrderThread thread, CommonActivity activity) {
        this.thread = thread;
        this.activity = activity;
    }

    public void run() {
        activity.hideWaitingDialog();
    }
}
