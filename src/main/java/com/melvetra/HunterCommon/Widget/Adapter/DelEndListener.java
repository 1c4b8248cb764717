/*
 * Listener for a row's shrink that only marks the row holder finished when the animation ends. It
 * calls nothing on the adapter, so it neither advances a queue nor ends the animation.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.animation.Animation;

class DelEndListener implements Animation.AnimationListener {
    private final AnimatedListAdapter.AnimItem holder;
    final AnimatedListAdapter owner;

    DelEndListener(AnimatedListAdapter adapter, AnimatedListAdapter.AnimItem itemHolder) {
        this.owner = adapter;
        this.holder = itemHolder;

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The only effect of this listener; start and repeat events are ignored.
        this.holder.finished = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
