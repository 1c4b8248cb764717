/*
 * Counts activity.delayMillis down by 200 on each run, reposting itself until the value goes
 * negative. It then removes activity.runnable and calls isXList. Starting at 400, it runs at 400,
 * 200 and 0, reposting each time, then finishes on the run that sees -200.
 */
package com.melvetra.HunterCommon.Profile.Bag;

class BarHideTask implements Runnable {
    final BagMainActivity activity;

    BarHideTask(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (activity.delayMillis >= 0) {
            activity.handler.postDelayed(this, 200);
            activity.delayMillis -= 200;
        } else {
            activity.handler.removeCallbacks(activity.runnable);
            activity.isXList();
        }
    }
}
