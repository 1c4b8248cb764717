/*
 * Lays out adapter views from left to right and keeps children only for the visible span. Each
 * onLayout turns the pending scroll target nextX into a move dx from currentX. It drops children
 * that dx pushes off either edge into removedViews, fills new children from the adapter at both
 * ends (reusing the dropped views) and places them from displayOffset. When dataChanged is set,
 * the next layout rebuilds everything but keeps the scroll position. reset, scrollTo, onLayout and
 * onFling lock on this view because they share the scroll fields.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out from left to right, scrolled by drag and fling. Only the visible items have
 * views; views that scroll off are reused. leftViewIndex is the adapter position just left of the
 * first child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    int leftViewIndex = -1;
    /**
     * Next adapter position to add on the right. The children are positions leftViewIndex+1
     * through rightViewIndex-1.
     */
    private int rightViewIndex = 0;
    /**
     * currentX is the scroll offset last laid out and nextX is the one the next layout moves to,
     * both in pixels from the start of the list.
     */
    private int currentX;
    int nextX;
    /**
     * Largest scroll offset. It stays Integer.MAX_VALUE until the last item has been added, so
     * until then scrolling right is unbounded.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in this view's coordinates. It goes negative as that child
     * scrolls partly off.
     */
    private int displayOffset = 0;
    int selectedPosition = -1;
    boolean dataChanged = false;
    private final Scroller scroller;
    private final GestureDetector gesture;
    /**
     * Dropped children, handed back to the adapter as convertView. poll gives null when the queue
     * is empty, so the adapter then gets no view to reuse.
     */
    private final LinkedList<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter
        // reaches dataObserver.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        selectedPosition = -1;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // The child index of a position is position - leftViewIndex - 1: with leftViewIndex 4 and
        // selectedPosition 7 it is child 2. Returns null when the item is off screen or nothing is
        // selected (-1).
        int index = selectedPosition - leftViewIndex - 1;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public void setSelection(int position) {
        // Only visible children are marked here. positionItems marks the others as they scroll in.
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(leftViewIndex + 1 + i == position);
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** Scrolls so that x is the left edge. */
    public synchronized void scrollTo(int x) {
        // Starts from nextX, so a call made before the pending layout still aims at x. onLayout
        // reads the scroller and clamps the result to 0..maxX.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    private void addAndMeasureChild(View child, int viewPos) {
        // Children without params get full height and their own width. Measuring AT_MOST caps each
        // child at this view's size.
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Passing true stops the add from requesting another layout while onLayout is running.
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a reset the old offset becomes nextX, and the refill adds items from position 0
        // until it covers that offset plus one screen, shifted left by it. Children lying wholly
        // off the left are dropped only by a later layout.
        if (dataChanged) {
            int oldCurrentX = currentX;
            reset();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        // A running fling or scrollTo supplies this frame's target.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamps to 0..maxX and stops the scroller at either end, so a fling ends at the edge.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far the children move in this pass; a positive value moves them right. Going
        // from currentX 100 to nextX 160 gives dx -60, so every child shifts 60 px left.
        int dx = currentX - nextX;
        // Order matters. Removing first frees views for fillList to reuse and leaves the real edge
        // children, whose bounds fillList extends. positionItems then lays out every child, new
        // ones included.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // While the scroller has not finished, a HorizontalListLayoutTask is posted for the next
        // step.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutTask(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Children still hold the bounds from the previous layout, and the fill loops add dx to
        // account for this pass's move. With no children, both edges start at 0.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // Once the last item is added, maxX is the offset that puts its right edge at the
                // view's right edge. For example, currentX 0, right edge 900 and width 480 give
                // 420. A list narrower than the view gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Adds items in front while the first child's moved left edge is still inside the view.
        // Each step moves leftViewIndex back one and displayOffset left by the item's width, so
        // positionItems starts earlier.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child is dropped on the left once its moved right edge reaches 0. displayOffset grows
        // by its width, so the next child keeps its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // On the right, a child is dropped once its moved left edge reaches the width.
        // rightViewIndex steps back, so that position is added again when it scrolls in.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                // Selection is reapplied on every pass because children are reused for other
                // positions.
                child.setSelected(leftViewIndex + 1 + i == selectedPosition);
                left += childWidth + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event, even those a child handled, so drags and flings
        // work over clickable items.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The fling starts from nextX with the velocity negated, because a leftward finger
            // (negative velocityX) scrolls forward. It is bounded to 0..maxX, and onLayout reads
            // the positions.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // A touch stops any fling where it is.
        scroller.forceFinished(true);
        return true;
    }
}
