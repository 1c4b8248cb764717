/*
 * Records the vertical direction of a touch gesture on the list into the activity's pullState, for
 * the activity to read later.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 处理滚动方向.
 *
 */
class ScrollDirectionTouchListener implements View.OnTouchListener {
	final RequestListActivity activity;
	
    float downY;

	ScrollDirectionTouchListener(RequestListActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
        final float upY = event.getY();
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = upY;
			break;
		case MotionEvent.ACTION_UP:
			// Y grows downward on screen. Lifting the finger higher than it went down gives 1,
			// lower gives 2, and the same height gives 0.
			if(downY > upY) {
				activity.pullState = 1;
			} else if(downY < upY) {
				activity.pullState = 2;
			} else {
				activity.pullState = 0;
			}
			break;
		}
		
		// Returning false leaves the touch unconsumed, so the list still scrolls normally.
		return false;
	}
}
