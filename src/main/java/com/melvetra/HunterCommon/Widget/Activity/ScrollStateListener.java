/*
 * Triggers the activity's scroll-end handling when list scrolling starts or stops. Scroll events
 * are suppressed while the last refresh is still within LOAD_DELAY_MS.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {
	final RequestListActivity activity;
	/**
	 * Remembers what handleScrollEnd returned at the start of the touch scroll, so the idle state
	 * does not repeat the call.
	 */
	boolean loadPending;
	
    ScrollStateListener(RequestListActivity activity) {
        this.activity = activity;
        this.loadPending = false;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	// With a refresh at time t, events before t + LOAD_DELAY_MS return early. Once the delay
    	// has passed, lastRefreshTime is reset to 0 so later events pass without the time check.
    	if(activity.lastRefreshTime == 0 ||
    			activity.lastRefreshTime + RequestListActivity.LOAD_DELAY_MS <= System.currentTimeMillis()) {
    		activity.lastRefreshTime = 0;
    	} else {
    		return;
    	}
    	
        switch(scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            loadPending = activity.handleScrollEnd(view);
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // The idle state calls handleScrollEnd only when the touch-scroll call returned false.
            if(!loadPending) {
                activity.handleScrollEnd(view);
            }
            break;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
