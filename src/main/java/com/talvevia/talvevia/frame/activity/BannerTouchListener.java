/*
 * Forwards the banner's touches to the activity's gestureDetector. A true result consumes the
 * touch, so the banner's own touch handling does not receive it.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Every touch on the banner goes to the activity's gestureDetector, and its result decides whether
 * the touch is consumed.
 */
class BannerTouchListener implements View.OnTouchListener{
	final GameFrameListActivity activity;
	BannerTouchListener(GameFrameListActivity a){
		activity = a;
	}
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }

}
