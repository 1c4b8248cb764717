/*
 * Passes each touch on the view to the activity's gestureDetector and reports it handled exactly
 * when the detector consumed it.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener{
	final NormalListActivity activity;
	TouchForwarder(NormalListActivity a){
		activity = a;
	}
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }

}
