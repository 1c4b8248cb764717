/*
 * Scroll view with a header image that stretches when pulled down and springs back on release.
 * bindImage sets the image's resting height from the styled height, scaled to the activity's
 * screen width. dispatchTouchEvent turns downward drags into a taller image at 1/2.5 of the finger
 * travel, calls onPullRelease past a threshold, and starts a Scroller. computeScroll then plays
 * that animation back by laying out the image frame by frame. While the animation runs, touches go
 * to the scroll view itself, and an upward swipe that ends near the content's bottom calls
 * onScrollBottom.
 */
package General.View;


import General.util.LayoutUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.general.lib.R;

public class CircleView extends android.widget.ScrollView {

    private CircleListener listener;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DivCircle);
    }

    public CircleView(Context context, AttributeSet attrs, int resId) {
        super(context, attrs, resId);

        mScroller = new Scroller(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle, R.style.DivCircle, resId);

        circleLength = a.getInt(R.styleable.Circle_circle_length, 200);
        duration = a.getInt(R.styleable.Circle_circle_duration, 500);
        imageHeight = a.getInt(R.styleable.Circle_circle_image_height, 200);
        referenceWidth = a.getInt(R.styleable.Circle_circle_image_res, 720);

        // Non-positive styled values fall back to the defaults, which keeps bindImage from
        // dividing by zero.
        if (imageHeight <= 0) {
            imageHeight = 200;
        }

        if (referenceWidth <= 0) {
            referenceWidth = 720;
        }
    }

    public void setListener(CircleListener l) {
        this.listener = l;
    }

    /**
     * A resId not found in the activity gives null, which the overload ignores.
     */
    public void bindImage(Activity activity, int resId) {

        android.widget.ImageView view = (android.widget.ImageView) activity.findViewById(resId);
        bindImage(activity, view);

    }

    public void bindImage(Activity activity, android.widget.ImageView value) {
        if (value != null) {
            image = value;

            // For example, 200 * 1080 / 720 = 300 pixels on a 1080 px wide screen; integer
            // division truncates.
            maxHeight = imageHeight * LayoutUtils.getActivityScreenWidth(activity) / referenceWidth;

            applyImageHeight();

            image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void applyImageHeight() {
        ViewGroup.LayoutParams mInnerLp = image.getLayoutParams();
        mInnerLp.height = maxHeight;
        image.setLayoutParams(mInnerLp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        boolean result = true;

        int action = event.getAction();
        // Recorded on every event so that both branches below see the current finger position.
        lastX = event.getX();
        lastY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = lastX;
                touchDownY = lastY;
                break;
        }

        // While a spring-back animation runs, the event goes to this view's own onTouchEvent
        // instead of being dispatched to children.
        if (!mScroller.isFinished()) {

            if (listener != null) {
                if (lastY - touchDownY < 0) {

                    View tv = listener.getContentView();
                    if (tv != null) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            // The bottom counts as reached once the scroll passes the content
                            // view's bottom minus 1.25 view heights; for example, a bottom of 3000
                            // and a height of 800 give 2000.
                            int topY = tv.getBottom() - getHeight() * 5 / 4;
                            if (getScrollY() >= topY) {
                                listener.onScrollBottom();
                            }

                        }

                    }
                }
            }

            result = super.onTouchEvent(event);
        } else if (image == null) {
            // With no bound image, the view behaves as a plain ScrollView.
            result = super.dispatchTouchEvent(event);
        } else {
            int imageTop = image.getTop();

            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    touchDownLeft = image.getLeft();
                    touchDownBottom = image.getBottom();
                    viewWidth = getWidth();
                    viewHeight = getHeight();
                    // The release animation ends with the image bottom at this touch-down height.
                    initialHeight = image.getHeight();

                    touchDownX = lastX;
                    touchDownY = lastY;

                    // Drag offsets are measured from the image bottom at touch down.
                    offset = new CircleOffset(
                            image.getLeft(),
                            image.getBottom(),
                            image.getLeft(),
                            image.getBottom() + circleLength);

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stretching applies only while the image is visible and not scrolled above
                    // the top.
                    if ((image.isShown()) && (image.getTop() >= 0)) {
                        if (offset != null) {
                            // For example, a bottom of 300 and a 100 px downward drag give 300 +
                            // 100 / 2.5 = 340.
                            int height = offset.dragY(lastY - touchDownY);
                            // The image never shrinks below its touch-down bottom and stays under
                            // initialHeight + circleLength, for example below 500 for 300 and 200.
                            if (height >= touchDownBottom &&
                                    height < (initialHeight + circleLength)) {

                                ViewGroup.LayoutParams mInnerLp = image.getLayoutParams();
                                mInnerLp.height = height;
                                image.setLayoutParams(mInnerLp);

                            }
                        }
                        // Cleared while dragging; computeScroll resizes the image only after a
                        // release sets it again.
                        pulling = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    int distance = offset.dragY(lastY - touchDownY);
                    if (listener != null) {
                        // With initialHeight 300 and circleLength 200, the threshold is 450,
                        // reached after a 375 px drag from a 300 px bottom.
                        if (distance >= (initialHeight + circleLength * 3 / 4)) {
                            listener.onPullRelease();
                        }
                    }

                    pulling = true;
                    // Animates the image's left edge to 0 and its bottom back to initialHeight
                    // over duration milliseconds.
                    mScroller.startScroll(image.getLeft(), image.getBottom(), 0 - image.getLeft(), initialHeight - image.getBottom(), duration);
                    invalidate();
                    break;
            }

            result = super.dispatchTouchEvent(event);
        }

        return result;
    }

    @Override
    public void computeScroll() {
        // Once the content is scrolled down, normal scrolling applies and the image animation is
        // not stepped.
        if (getScrollY() > 0) {
            super.computeScroll();
        } else {

            if (mScroller.computeScrollOffset()) {
                int l = mScroller.getCurrX();
                int t = mScroller.getCurrY();
                // Positions the image frame from the current scroller values so its bottom follows
                // the animation.
                image.layout(0, 0, l + image.getWidth(), t);
                invalidate();

                if (!mScroller.isFinished() && pulling) {
                    // Layout height is updated only for animated bottoms taller than maxHeight.
                    if (t > maxHeight) {
                        ViewGroup.LayoutParams mInnerLp = image.getLayoutParams();
                        mInnerLp.height = t;
                        image.setLayoutParams(mInnerLp);
                    }
                }
            }

        }
    }

    private android.widget.ImageView image;
    /**
     * Extra height a pull may add over the touch-down height, and the basis of the release
     * threshold.
     */
    private int circleLength = 200;
    private int duration = 500;
    private int imageHeight;
    private int referenceWidth;
    /**
     * Resting height set by bindImage; computeScroll compares animated bottoms against it.
     */
    private int maxHeight;

    private int touchDownLeft;
    private int touchDownBottom;
    private int viewWidth;
    private int viewHeight;
    private int initialHeight;

    private float touchDownX;
    private float touchDownY;

    private float lastX;
    private float lastY;

    private CircleOffset offset;
    private boolean pulling;

    private Scroller mScroller;

    /**
     * Maps finger travel to image coordinates from a base point, damped by a factor of 2.5.
     */
    public class CircleOffset {

        private int baseX;
        private int baseY;

        public CircleOffset(int x, int y, int left, int bottom) {
            baseX = x;
            baseY = y;
        }

        /**
         * The cast truncates toward zero; for example, base 300 and y -50 give 280.
         */
        public int dragY(float y) {
            return (int) (baseY + y / 2.5f);
        }

        public int dragX(float x) {
            return (int) (baseX + x / 2.5f);
        }
    }
}
