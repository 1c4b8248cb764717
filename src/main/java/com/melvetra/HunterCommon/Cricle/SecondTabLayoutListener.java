/*
 * After layout, sets PersonalMainActivity.secondTabX once, while it is still -1, to half the
 * default display's width, e.g. 540 on a 1080-pixel display. That value is the cursor offset used
 * for the second tab.
 */
package com.melvetra.HunterCommon.Cricle;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

class SecondTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PersonalMainActivity activity;
	private final WindowManager windowManager;

	SecondTabLayoutListener(PersonalMainActivity activity,WindowManager windowManager) {
		this.activity = activity;
		this.windowManager = windowManager;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.secondTabX == -1) {
			int[] location = new int[2];
			activity.tabGroup.getChildAt(1).getLocationInWindow(location);
			activity.secondTabX = windowManager.getDefaultDisplay().getWidth()/2;
		}
	}

}
