/*
 * Forwards each touch to the activity's gestureDetector and reports the touch consumed only when
 * the detector says it handled it.
 */
package com.melvetra.HunterCommon.topic;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	
	final TopicActivity activity;
	
	GestureTouchListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
