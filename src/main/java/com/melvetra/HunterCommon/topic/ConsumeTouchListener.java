/*
 * Swallows every touch on the view it is set on, since onTouch always returns true, so the view's
 * own touch handling never runs.
 */
package com.melvetra.HunterCommon.topic;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final TopicActivity activity;
	ConsumeTouchListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
