/*
 * Turns gestures on HorizontalListView into list actions. Down and fling go back to the owner.
 * Scrolls add to the owner's nextX and request a layout. Taps and long presses are matched to a
 * child by screen coordinates and reported as an adapter position.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView owner;

    HorizontalListGestureListener(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return owner.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (owner) {
            // distanceX is positive when the finger moves left, so nextX grows. The offset is
            // applied on the next layout pass.
            owner.nextX += (int) distanceX;
        }
        owner.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Only the first child containing the tap counts, because of the break.
        for (int i = 0; i < owner.getChildCount(); i++) {
            View child = owner.getChildAt(i);
            if (isEventWithinView(e, child)) {
                if (owner.onItemClickListener != null) {
                    // The adapter position is leftViewIndex + 1 + i. For example, leftViewIndex 4
                    // and the third child (i = 2) give position 7, which is also passed to
                    // getItemId.
                    owner.onItemClickListener.onItemClick(owner, child, owner.leftViewIndex + 1 + i, owner.adapter.getItemId(owner.leftViewIndex + 1
                                                                                          + i));
                }
                if (owner.onItemSelectedListener != null) {
                    owner.onItemSelectedListener.onItemSelected(owner, child, owner.leftViewIndex + 1 + i,
                            owner.adapter.getItemId(owner.leftViewIndex + 1 + i));
                }
                // Click, then selected, then setSelection, all with the same position.
                owner.setSelection(owner.leftViewIndex + i + 1);
                break;
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = owner.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = owner.getChildAt(i);
            // Same hit test and position formula as a tap; a long press does not change the
            // selection.
            if (isEventWithinView(e, child)) {
                if (owner.onItemLongClickListener != null) {
                    owner.onItemLongClickListener.onItemLongClick(owner, child, owner.leftViewIndex + 1 + i,
                            owner.adapter.getItemId(i + (owner.leftViewIndex + 1)));
                }
                break;
            }
        }
    }

    private boolean isEventWithinView(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        // Both sides use screen coordinates (location on screen and the raw event X/Y), so
        // scrolling or parent offsets don't skew the test.
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
