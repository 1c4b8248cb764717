/*
 * Runnable that calls fullScroll(View.FOCUS_RIGHT) on SelectMemberActivity's selectedScrollView
 * each time it runs.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * 将已选成员栏滚动到最右端
 */
class ScrollDownRunnable implements Runnable{final SelectMemberActivity activity;ScrollDownRunnable(SelectMemberActivity p1){activity=p1;}
			@Override
			public void run() {
				activity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
			}
}
