/*
 * Flips a container between two child views in two 3D rotation halves of 500 ms each. flip starts
 * the first half on the container. When it ends, FlipStartListener posts a FlipSwapRunnable, which
 * swaps the visible child and plays the second half. That half's FlipEndListener then notifies the
 * ResultCallback.
 */
package com.melvetra.HunterCommon.util;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

public class FlipAnimation extends Animation {
    View frontView;
    View backView;
    View container;
    ResultCallback listener;

    public FlipAnimation(View container, int front, int back) {
        this.container = container;
        this.frontView = container.findViewById(front);
        this.backView = container.findViewById(back);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void flip(boolean toback, float from, float to) {
        // The rotation centre comes from the container's current size, so 400 by 300 pixels gives
        // (200, 150); the container must already be laid out.
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;
        //创建Y轴上的3D旋转动画对象
        Rotate3dAnimation rotate = new Rotate3dAnimation(from, to, centerX, centerY, 310.0f, true);
        rotate.setDuration(500);
        // Fill-after holds the end angle until the swap runnable starts the second half.
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());
        rotate.setAnimationListener(new FlipStartListener(toback));
        container.startAnimation(rotate);
    }

    private final class FlipStartListener implements AnimationListener {
        private boolean showBack;

        public FlipStartListener(boolean showBack) {
            this.showBack = showBack;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            // Posting runs the swap after this callback returns. The runnable gets the negation of
            // toback, so flip(true, …) ends with frontView shown and flip(false, …) ends with
            // backView shown.
            container.post(new FlipSwapRunnable(!this.showBack));
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    final class FlipSwapRunnable implements Runnable {
        /**
         * Lets FlipEndListener reach the outer instance's listener.
         */
        final FlipAnimation owner = FlipAnimation.this;
        private boolean showBack;

        public FlipSwapRunnable(boolean showBack) {
            this.showBack = showBack;
        }

        public void run() {
            Rotate3dAnimation rotate;
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;

            if (this.showBack) {
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
                backView.requestFocus();
                // The second half turns from -90 or 90 degrees back to 0, with a decelerating
                // interpolator to match the accelerating first half.
                rotate = new Rotate3dAnimation(-90, 0, centerX, centerY, 310.0f, false);
            } else {
                backView.setVisibility(View.GONE);
                frontView.setVisibility(View.VISIBLE);
                frontView.requestFocus();
                rotate = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
            }
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            rotate.setInterpolator(new DecelerateInterpolator());
            rotate.setAnimationListener(new FlipEndListener(this));
            container.startAnimation(rotate);
        }
    }
}
