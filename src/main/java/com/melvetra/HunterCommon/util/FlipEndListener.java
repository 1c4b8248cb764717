/*
 * Final listener of a flip: after the second rotation half ends, it calls the owning
 * FlipAnimation's ResultCallback with null, if one is set.
 */
package com.melvetra.HunterCommon.util;

import android.view.animation.Animation;

class FlipEndListener implements Animation.AnimationListener {
    final FlipAnimation.FlipSwapRunnable swapper;

    FlipEndListener(FlipAnimation.FlipSwapRunnable swapper) {
        this.swapper = swapper;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation2) {
        if (swapper.owner.listener != null) {
            swapper.owner.listener.onCompleted(null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
