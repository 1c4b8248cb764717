/*
 * Keeps its own copy of the page change listener and of a scroll state, so callers can push scroll
 * states to that listener by hand.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the card screens: the support library's ViewPager (its OnPageChangeListener is
 * CardViewPager.OnPageChangeListener), with the scroll state reported to the listener and a page
 * record that TabPositionComparator orders.
 */
public class CardViewPager extends ViewPager {

    /** A page and its position in the adapter. */
    public static class PageItem {
        public Object object;
        public int position;
    }

    private OnPageChangeListener pageChangeListener;
    /**
     * Changes only through setScrollState, separately from ViewPager's own scrolling. Because it
     * starts idle, a first setScrollState(SCROLL_STATE_IDLE) reports nothing.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        // This copy lets setScrollState reach the same listener that ViewPager notifies.
        this.pageChangeListener = listener;
    }

    /** Reports a new scroll state to the listener once. */
    public void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /** Lays the pages out again around the current item. */
    public void populate() {
        // Only requests a layout. The pages are placed again in the next layout pass, not right
        // away.
        requestLayout();
    }
}
