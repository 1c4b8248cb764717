/*
 * Click handler that finishes the EraserLotteryActivity it holds, closing the screen without
 * setting any result.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

class EraserLotteryCloseListener implements View.OnClickListener {
    final EraserLotteryActivity activity;
    
    EraserLotteryCloseListener(EraserLotteryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
