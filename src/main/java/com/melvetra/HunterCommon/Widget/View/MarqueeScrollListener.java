/*
 * Scroll-animation listener for the marquee. It reports the start of a pass to the owner. At the
 * end, it asks the owner's scheduler for the next step unless the owner has been stopped.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.animation.Animation;

class MarqueeScrollListener implements Animation.AnimationListener {
    final MarqueeView owner;

    MarqueeScrollListener(MarqueeView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.onScrollStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!owner.stopped) {
            owner.scheduler.scheduleNext();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
