/*
 * Moves a content layout inside the list as the finger drags down, then snaps it back on release.
 * Every touch event looks up the flipper and content views. A down event records the start point
 * and sizes and creates a TouchTracker bounded by the content's position and 200 px below it. Move
 * events set the content's top margin from that tracker, and an up event restores the margin to
 * the flipper height plus the base margin read on the first event.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.melvetra.HunterCommon.R;

public class TopicListView extends com.melvetra.HunterCommon.Widget.View.ImageListView {
    /**
     * Vertical span of the tracker's bounds, from the content's top to 200 px below it.
     */
    static final int SCROLL_DISTANCE = 200;

    ListView listView;
    View flipperView;
    View contentLayout;
    Scroller scroller;

    int contentLeft;
    int contentTop;

    int flipperHeight;
    int viewWidth;
    int viewHeight;

    float touchX;
    float touchY;

    float downX;
    float downY;

    int topMarginBase = 0;
    private boolean topMarginBaseRead = false;

    TouchTracker touchTracker;

    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        listView = this;
        flipperView = listView.findViewById(R.id.ViewFlipper01);
        contentLayout = listView.findViewById(R.id.cotent_layout);

        scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());

        // The base margin is read once, on the first event, before any drag changes it.
        if (!topMarginBaseRead) {
            RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            topMarginBase = tempParams.topMargin;
            topMarginBaseRead = true;
        }

        touchX = event.getX();
        touchY = event.getY();

        setLongClickable(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //手指触碰屏幕
                contentLeft = contentLayout.getLeft();
                contentTop = contentLayout.getTop();

                viewWidth = getWidth();
                viewHeight = getHeight();
                flipperHeight = flipperView.getHeight();

                downX = touchX;
                downY = touchY;

                touchTracker = new TouchTracker(contentLayout.getLeft(), contentLayout.getTop(), contentLayout.getLeft(), contentLayout.getTop() + SCROLL_DISTANCE);

                break;
            case MotionEvent.ACTION_UP:
            {
                //手指离开屏幕，内容区域回到原位置
                RelativeLayout.LayoutParams lpsx = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpsx.topMargin = flipperHeight + topMarginBase;
                contentLayout.setLayoutParams(lpsx);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                //移动手指时触发
                if (touchTracker != null) {
                    // Both offsets are measured from the down point, not from the previous move.
                    touchTracker.onMove(touchX - downX);
                    int scrollDistance = touchTracker.computeTopMargin(touchY - downY);

                    //向上拉就没事了
                    if ((touchY > downY) && ((touchY - downY) < (90))) {
                        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lps.topMargin = scrollDistance;
                        contentLayout.setLayoutParams(lps);
                    }
                }
                break;
            default:
                break;
        }

        // The event is always dispatched to the superclass after the margin change, so the list
        // still handles the same event.
        boolean v = super.dispatchTouchEvent(event);
        return v;
    }

}
