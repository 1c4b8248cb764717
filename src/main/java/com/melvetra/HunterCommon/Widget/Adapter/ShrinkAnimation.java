/*
 * Shrinks one row's layout height from a given starting height down to zero, asking for a new
 * layout on each frame, and then hides the row.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ShrinkAnimation extends Animation {
    private final AnimatedListAdapter.AnimItem holder;
    final AnimatedListAdapter owner;

    private final int targetHeight;

    ShrinkAnimation(AnimatedListAdapter adapter, AnimatedListAdapter.AnimItem itemHolder,
            int initialHeight) {
        this.owner = adapter;
        this.holder = itemHolder;
        this.targetHeight = initialHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            // At the end the row goes GONE and its height is restored to the starting value, so a
            // reused view comes back at full size.
            this.holder.view.setVisibility(View.GONE);
            this.holder.view.getLayoutParams().height = this.targetHeight;
        } else {
            // Example: with a starting height of 80, time 0.5 gives 80 - 40 = 40.
            this.holder.view.getLayoutParams().height = this.targetHeight
                    - (int) (this.targetHeight * interpolatedTime);
            this.holder.view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that the bounds change as the height shrinks.
        return true;
    }
}
