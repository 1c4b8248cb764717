/*
 * Touch listener that shows the profile's pressed-state image while a finger is down or moving and
 * hides it when the finger lifts.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.MotionEvent;
import android.view.View;

class ProfileMainTouchListener implements View.OnTouchListener {

	final ProfileMain hostActivity;

	ProfileMainTouchListener(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hostActivity.pressedStateImage.setVisibility(View.VISIBLE);
			break;
		// 手指离开屏幕
		case MotionEvent.ACTION_UP:
			hostActivity.pressedStateImage.setVisibility(View.GONE);
			break;
		// 手指在屏幕上移动，改事件会被不断触发
		case MotionEvent.ACTION_MOVE:
			hostActivity.pressedStateImage.setVisibility(View.VISIBLE);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click and press handling
		// still runs after this listener.
		return false;
	}

}
