/*
 * Reacts only to the end of the animation. Start and repeat do nothing.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the light sweep that EraserLotteryActivity plays over the card when it opens: once the
 * sweep has crossed the card, the moving light is hidden.
 */
class EraserLotteryAnimationListener implements Animation.AnimationListener {
    final EraserLotteryActivity activity;

    EraserLotteryAnimationListener(EraserLotteryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the light image stops taking layout space. The view is
        // reached through the activity's eraserView field, which must be set when the animation
        // ends.
        activity.eraserView.moveLightImage.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
