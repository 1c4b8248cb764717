/*
 * Animation listener for one row's shrink animation. When the animation ends it marks the row
 * holder finished and hands it back to the adapter, which then starts the next queued shrink or
 * ends the whole animation.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.util.Log;
import android.view.animation.Animation;

class DelAnimListener implements Animation.AnimationListener {
    private final AnimatedListAdapter.AnimItem holder;
    final AnimatedListAdapter owner;

    DelAnimListener(AnimatedListAdapter adapter, AnimatedListAdapter.AnimItem itemHolder) {
        this.owner = adapter;
        this.holder = itemHolder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set before the callback so the holder already reads as done when the adapter dequeues
        // it.
        this.holder.finished = true;
        Log.d("ImageListAdapter", "animateDelView-onAnimationEnd");
        this.owner.onDelViewDone(holder);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
