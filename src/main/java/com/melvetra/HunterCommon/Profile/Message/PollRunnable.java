/*
 * Repeating task that calls loadOlderPage(-1) unless a send is in progress, then re-posts itself
 * 10000 ms later on the activity's handler. It keeps repeating until it is removed from that
 * handler.
 */
package com.melvetra.HunterCommon.Profile.Message;

class PollRunnable implements Runnable {
    final MessageDetailListActivity activity;

    PollRunnable(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.sending) {
            activity.loadOlderPage(-1);
        }
        activity.handler.postDelayed(this, 10000);
    }
}
