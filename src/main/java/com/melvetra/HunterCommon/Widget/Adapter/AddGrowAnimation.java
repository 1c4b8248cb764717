/*
 * Grows one row's layout height from zero up to a fixed target height as the animation runs,
 * asking for a new layout on each frame.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AddGrowAnimation extends Animation {
    private final AnimatedListAdapter.AnimItem holder;
    final AnimatedListAdapter owner;
    private final int targetHeight;

    AddGrowAnimation(AnimatedListAdapter adapter, AnimatedListAdapter.AnimItem itemHolder,
            int initialHeight) {
        this.owner = adapter;
        this.holder = itemHolder;
        this.targetHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            this.holder.view.getLayoutParams().height = targetHeight;
        } else {
            // Example: with a target of 120 px, time 0.25 gives a height of 30 and time 0.5 gives
            // 60.
            this.holder.view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
            this.holder.view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that the view's bounds change, since the height is
        // rewritten on every frame.
        return true;
    }
}
