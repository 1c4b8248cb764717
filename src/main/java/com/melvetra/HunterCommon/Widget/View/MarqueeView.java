/*
 * startScroll builds two linear translate animations at 120 px per second for the first child. The
 * first runs from one view-width right of the child's place to that place; the second runs from
 * there to the child's own width further left. MarqueeStartTask, MarqueeScrollListener and
 * MarqueeLoopListener receive this view, which is why contentView, scrollAnimation, stopped and
 * scheduler are package-visible. Scheduler runs the pause between the two animations.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.melvetra.HunterCommon.Profile.Message.MessageSelectionListener;

/**
 * Scrolls its first child in from the right, holds it for a pause, then scrolls it out to the
 * left, and starts over until stopped. The listener hears true when a scroll starts and false
 * when it has gone out; stop clears it.
 */
public class MarqueeView extends FrameLayout {
    private static final long PAUSE_MS = 2000;
    private static final float PIXELS_PER_SECOND = 120f;

    /**
     * The moving child, taken from the first child after inflation or at the first start.
     */
    View contentView;
    Animation scrollAnimation;
    private Animation loopAnimation;
    /**
     * True until startScroll and again after stopScroll. The delayed step checks it, so a stop
     * during the pause cancels the scroll-out.
     */
    boolean stopped = true;
    final Scheduler scheduler = new Scheduler();
    private MessageSelectionListener marqueeListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMarqueeListener(MessageSelectionListener listener) {
        this.marqueeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    /** Starts the marquee over from the right. */
    public void startScroll() {
        // A view built in code gets no onFinishInflate, so the first child is looked up here too.
        // With no child, nothing starts.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        if (contentView == null) {
            return;
        }
        stopped = false;
        // Widths are at least 1, so a view not yet laid out still gets non-zero animations.
        // Durations are width divided by 120 px per second: 480 px takes 4000 ms.
        int width = Math.max(getWidth(), 1);
        int contentWidth = Math.max(contentView.getWidth(), 1);
        scrollAnimation = new TranslateAnimation(width, 0, 0, 0);
        scrollAnimation.setDuration((long) (width * 1000 / PIXELS_PER_SECOND));
        scrollAnimation.setInterpolator(new LinearInterpolator());
        scrollAnimation.setAnimationListener(new MarqueeScrollListener(this));
        loopAnimation = new TranslateAnimation(0, -contentWidth, 0, 0);
        loopAnimation.setDuration((long) (contentWidth * 1000 / PIXELS_PER_SECOND));
        loopAnimation.setInterpolator(new LinearInterpolator());
        loopAnimation.setAnimationListener(new MarqueeLoopListener(this));
        // Posted, so the animation starts from a later message on this view's thread.
        post(new MarqueeStartTask(this));
    }

    public void stopScroll() {
        stopped = true;
        // Drops any pending scroll-out, and clearAnimation cuts the animation in progress.
        scheduler.removeCallbacksAndMessages(null);
        if (contentView != null) {
            contentView.clearAnimation();
        }
        if (marqueeListener != null) {
            // Stopping reports onSelectionCleared, which is distinct from
            // onSelectionChanged(false) at the end of each pass.
            marqueeListener.onSelectionCleared();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    void onScrollStart() {
        if (marqueeListener != null) {
            marqueeListener.onSelectionChanged(true);
        }
    }

    void onScrollEnd() {
        if (marqueeListener != null) {
            marqueeListener.onSelectionChanged(false);
        }
    }

    /** Holds the text for a pause after it has come in, then scrolls it out. */
    class Scheduler extends Handler {
        Scheduler() {
            // Bound to the main looper, so its delayed steps always run on the UI thread.
            super(Looper.getMainLooper());
        }

        void scheduleNext() {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // stopped is checked again at run time because stopScroll may come during the
                    // pause.
                    if (!stopped && contentView != null) {
                        contentView.startAnimation(loopAnimation);
                    }
                }
            }, PAUSE_MS);
        }
    }
}
