/*
 * After layout, changes PersonalMainActivity.firstTabX from -1 to 0 once; later layouts leave it
 * alone, and createCursorAnimation sets it from then on.
 */
package com.melvetra.HunterCommon.Cricle;

import android.view.ViewTreeObserver;

class FirstTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PersonalMainActivity activity;
	
	FirstTabLayoutListener(PersonalMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		if (activity.firstTabX == -1) {
			int[] location = new int[2];
			activity.tabGroup.getChildAt(0).getLocationInWindow(location);
			activity.firstTabX = 0;
		}
	}

}
