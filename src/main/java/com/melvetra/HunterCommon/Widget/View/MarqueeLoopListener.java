/*
 * Keeps the marquee looping. Each time a scroll animation ends, it tells the owner the pass
 * finished, then starts another pass unless the owner has been stopped.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.animation.Animation;

class MarqueeLoopListener implements Animation.AnimationListener {
    final MarqueeView owner;

    MarqueeLoopListener(MarqueeView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // onScrollEnd runs even when stopped; only the restart depends on stopped.
        owner.onScrollEnd();
        if (!owner.stopped) {
            owner.startScroll();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
