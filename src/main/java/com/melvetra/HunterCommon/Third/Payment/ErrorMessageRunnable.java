/*
 * Posted to the main-thread handler by OrderThread to deliver an order error to the caller's
 * callback; the message is null unless the server sent one.
 */
package com.melvetra.HunterCommon.Third.Payment;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

class ErrorMessageRunnable implements Runnable {
    final OrderThread thread;
    private final ResultCallback callback;
    private final String errMsg;

    ErrorMessageRunnable(OrderThread thread, ResultCallback callback, String errMsg) {
        this.thread = thread;
        this.callback = callback;
        this.errMsg = errMsg;
    }

    public void run() {
        callback.onError(errMsg);
    }
}
