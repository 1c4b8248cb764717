/*
 * Posted by OrderThread when the server's answer lacks an order, an id or content. On the main
 * thread it reports the get_order_failed string resource to the callback's onError.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

class OrderFailedRunnable implements Runnable {
    final OrderThread thread;
    private final ResultCallback callback;
    private final CommonActivity activity;

    OrderFailedRunnable(OrderThread thread, ResultCallback callback, CommonActivity activity) {
        this.thread = thread;
        this.callback = callback;
        this.activity = activity;
    }

    public void run() {
        callback.onError(activity.getResources().getString(R.string.get_order_failed));
    }
}
