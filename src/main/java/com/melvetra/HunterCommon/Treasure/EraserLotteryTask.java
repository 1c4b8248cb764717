/*
 * Runnable bound to an EraserLotteryActivity; its run body is empty.
 */
package com.melvetra.HunterCommon.Treasure;

class EraserLotteryTask implements Runnable {
    final EraserLotteryActivity activity;
    
    EraserLotteryTask(EraserLotteryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
