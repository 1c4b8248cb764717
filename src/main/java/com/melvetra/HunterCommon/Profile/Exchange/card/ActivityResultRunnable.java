/*
 * Defers delivery of an activity result: when run, it passes the stored request code and data to
 * the target's onItemChanged with the flag true.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.Intent;

class ActivityResultRunnable implements Runnable {
    final ItemCardMainBasic target;
    private final int requestCode;
    private final Intent data;

    ActivityResultRunnable(ItemCardMainBasic target, int requestCode, Intent data) {
        this.target = target;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        target.onItemChanged(requestCode, true, data);
    }
}
