/*
 * Children sit in a row, each exactly this view's size at x = i * width, and this view's own
 * scrollX decides which screen shows. A drag moves scrollX directly, clamped between the first and
 * last screens. On release, a fast swipe moves one screen and a slow one settles on the nearest,
 * animated by a Scroller that computeScroll steps each frame. currentScreen is the settled target:
 * it is set before the animation ends and pushed to the indicator on every change.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Screens side by side, one screen wide each, moved by a horizontal drag or fling that settles on
 * one screen. The listener is asked to pause auto-scrolling while a finger is down and to schedule
 * it again when a screen has settled; an attached indicator shows the screens and can move them.
 * It is a FrameLayout, so a TabHost can keep its tabs' pages in it as @android:id/tabcontent.
 */
public class ScrollScreen extends FrameLayout {

    /** Told when the screens are touched (action 0) or settle (action 1) and after how long. */
    public interface ScrollListener {
        void scheduleAutoScroll(int action, int delay);

        /** Moves the screens to a position that someone else chose, e.g. a tapped indicator dot. */
        interface ScrollCallback {
            void onScrolled(int position);
        }
    }

    /**
     * In px per second, as computeCurrentVelocity(1000) reports. A faster release moves exactly
     * one screen, wherever the drag ended.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Delay in ms passed to the listener after a screen settles or a tap ends.
     */
    private static final int SETTLE_DELAY = 300;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastX;
    /**
     * True while a horizontal drag owns the touch stream. It is set while intercepting and cleared
     * on release.
     */
    private boolean dragging;
    /**
     * Screen shown or being animated to, clamped to the children present when set; with no
     * children it is 0.
     */
    private int currentScreen;
    private ScrollListener scrollListener;
    private ScreenIndicator indicator;

    public ScrollScreen(Context context) {
        this(context, null);
    }

    public ScrollScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setIndicator(ScreenIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            // The indicator gets a ScreenScrollForwarder for this view. Its count and dot are
            // synced now because it may be attached after screens were added.
            indicator.setScrollCallback(new ScreenScrollForwarder(this));
            indicator.setScreenCount(getChildCount());
            indicator.setCurrentScreen(currentScreen);
        }
    }

    public void addScreen(View screen) {
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (indicator != null) {
            // Updates the count only; the current dot stays unchanged.
            indicator.setScreenCount(getChildCount());
        }
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Jumps to a screen without animation. */
    public void setCurrentScreen(int index) {
        currentScreen = clamp(index);
        // Cuts any animation so it cannot overwrite the jump. Before the first layout getWidth is
        // 0, so this scrolls to 0, and onLayout moves to currentScreen once the view is sized.
        scroller.forceFinished(true);
        scrollTo(currentScreen * getWidth(), 0);
        if (indicator != null) {
            indicator.setCurrentScreen(currentScreen);
        }
    }

    /** Scrolls smoothly to a screen. */
    public void scrollToPosition(int index) {
        int target = clamp(index);
        currentScreen = target;
        // Measured from where the screens are now, so a release mid-drag animates only the
        // remaining distance.
        int dx = target * getWidth() - getScrollX();
        // Duration is twice the distance in ms, capped at 600: 150 px takes 300 ms and a 480 px
        // screen takes 600 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        invalidate();
        if (indicator != null) {
            indicator.setCurrentScreen(currentScreen);
        }
        if (scrollListener != null) {
            // Settling always reschedules auto-scroll, including calls made from outside the touch
            // handling.
            scrollListener.scheduleAutoScroll(1, SETTLE_DELAY);
        }
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, getChildCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout sizes this view, then each screen is forced to exactly that size, whatever
        // its own params say.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Screen i spans i*width to (i+1)*width, so scrollX = i*width shows it.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change, such as rotation, re-aligns to the current screen at the new width
        // unless an animation is still running.
        if (changed && scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each step scrolls to the scroller's position and asks for another
        // frame until the scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A touch during an animation is taken over at once as a drag, so the finger
                // catches the moving screens. Otherwise children receive the touch until a move
                // passes the slop.
                dragging = !scroller.isFinished();
                if (scrollListener != null) {
                    // Any touch pauses auto-scroll.
                    scrollListener.scheduleAutoScroll(0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal movement beyond touchSlop claims the gesture, so taps and
                // vertical scrolls still reach the children.
                if (Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never became a drag still reschedules auto-scroll. A drag does this
                // through scrollToPosition on release.
                if (!dragging && scrollListener != null) {
                    scrollListener.scheduleAutoScroll(1, SETTLE_DELAY);
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lasts for one gesture: it is obtained on the first event and recycled on
        // release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger's movement is reversed: moving it 30 px left scrolls 30 px forward.
                // The result is clamped to 0..(count-1)*width.
                int dx = (int) (lastX - ev.getX());
                lastX = ev.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int target;
                // A positive x velocity is a swipe to the right, which goes back one screen.
                // scrollToPosition's clamp stops at either end.
                if (velocity > SNAP_VELOCITY) {
                    target = currentScreen - 1;
                } else if (velocity < -SNAP_VELOCITY) {
                    target = currentScreen + 1;
                } else {
                    // A slow release settles on the screen nearest the midpoint. With width 480,
                    // scrollX 250 gives (250+240)/480 = 1, and scrollX 230 gives 0.
                    target = getWidth() == 0 ? currentScreen : (getScrollX() + getWidth() / 2) / getWidth();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                scrollToPosition(target);
                return true;
            default:
                // Every event is consumed, so the whole gesture stays with this view.
                return true;
        }
    }
}
