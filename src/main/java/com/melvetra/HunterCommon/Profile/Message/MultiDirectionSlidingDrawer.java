/*
 * Tracks two flags, expanded and animating. open() and close() set the final state at once and
 * notify their listeners. animateToggle slides every content child with a TranslateAnimation and,
 * when the last slide ends, calls open() or close() to settle the state. The scroll listener hears
 * the start and end of each slide. The handle must be the last child, because every loop stops one
 * short of it.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer that slides down from the top. Its last child is the handle; the children above it are
 * the content, shown while the drawer is open and hidden while it is closed. A tap on the handle
 * slides the drawer open or closed. open() and close() switch it at once.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    /** Told when the drawer has opened. */
    public interface DrawerStateListener {
        void onDrawerOpened();
    }

    /** Told when the drawer has closed. */
    public interface DrawerAnimationListener {
        void onDrawerClosed();
    }

    /** Told when a slide starts and ends. */
    public interface DrawerScrollListener {
        void onScrollStarted();

        void onScrollEnded();
    }

    private static final int ANIMATION_DURATION = 300;

    /**
     * expanded is the target state. animating is true from the start of a slide until its end, so
     * isOpened and isClosed are both false mid-slide.
     */
    private boolean expanded = false;
    private boolean animating = false;
    /**
     * These are notified only by open() and close(), so a slide reaches them only when it settles.
     */
    private DrawerStateListener openListener;
    private DrawerAnimationListener closeListener;
    private DrawerScrollListener scrollListener;

    public MultiDirectionSlidingDrawer(Context context) {
        this(context, null);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDrawerStateListener(DrawerStateListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerAnimationListener(DrawerAnimationListener listener) {
        this.closeListener = listener;
    }

    public void setOnDrawerScrollListener(DrawerScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the handle is wired here; the content then gets
        // the visibility that matches expanded.
        View handle = getHandle();
        if (handle != null) {
            handle.setOnClickListener(new HandleClickListener());
        }
        setContentVisible(expanded);
    }

    /** True when the drawer is open and not sliding. */
    public boolean isOpened() {
        return expanded && !animating;
    }

    /** True when the drawer is closed and not sliding. */
    public boolean isClosed() {
        return !expanded && !animating;
    }

    public void open() {
        // Stopping a slide first keeps its end callback from calling open() or close() again after
        // this call.
        stopSliding();
        expanded = true;
        setContentVisible(true);
        if (openListener != null) {
            openListener.onDrawerOpened();
        }
    }

    public void close() {
        stopSliding();
        expanded = false;
        setContentVisible(false);
        if (closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }

    /** Slides the drawer to the other state; a slide already under way is left to finish. */
    void animateToggle() {
        // Taps during a slide are ignored.
        if (animating) {
            return;
        }
        boolean opening = !expanded;
        int contentCount = getChildCount() - 1;
        // With only a handle, or no children at all, there is nothing to slide, so the state
        // switches at once.
        if (contentCount <= 0) {
            if (opening) open(); else close();
            return;
        }
        animating = true;
        if (scrollListener != null) {
            scrollListener.onScrollStarted();
        }
        if (opening) {
            // Opening content is made visible before it slides in from one own height above.
            // Closing content stays visible while it slides up, and close() hides it at the end.
            setContentVisible(true);
        }
        for (int i = 0; i < contentCount; i++) {
            TranslateAnimation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, opening ? -1f : 0f,
                    Animation.RELATIVE_TO_SELF, opening ? 0f : -1f);
            slide.setDuration(ANIMATION_DURATION);
            // All slides share one duration, so the end of the last child's slide stands for the
            // whole slide.
            if (i == contentCount - 1) {
                slide.setAnimationListener(new SlideEndListener(opening));
            }
            getChildAt(i).startAnimation(slide);
        }
    }

    private void stopSliding() {
        if (!animating) {
            return;
        }
        animating = false;
        for (int i = 0; i < getChildCount() - 1; i++) {
            Animation slide = getChildAt(i).getAnimation();
            if (slide != null) {
                // The listener is removed before clearAnimation, which can end the animation, so
                // SlideEndListener does not run.
                slide.setAnimationListener(null);
            }
            getChildAt(i).clearAnimation();
        }
        if (scrollListener != null) {
            scrollListener.onScrollEnded();
        }
    }

    private View getHandle() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private class HandleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            animateToggle();
        }
    }

    private class SlideEndListener implements Animation.AnimationListener {
        private final boolean opening;

        SlideEndListener(boolean opening) {
            this.opening = opening;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // animating is cleared before open() or close() runs, so their stopSliding returns
            // early and onScrollEnded is reported only once.
            animating = false;
            if (scrollListener != null) {
                scrollListener.onScrollEnded();
            }
            if (opening) open(); else close();
        }
    }
}
