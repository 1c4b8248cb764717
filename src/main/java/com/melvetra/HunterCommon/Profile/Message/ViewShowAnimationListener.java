/*
 * Animation listener that reaches the chat room activity through the ChatRoomAutoScrollTask it is
 * built with. It acts only when the fade-in ends; start and repeat do nothing.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the load-newest button once its fade-in ends.
 */
class ViewShowAnimationListener implements Animation.AnimationListener {
	final ChatRoomAutoScrollTask task;

	ViewShowAnimationListener(ChatRoomAutoScrollTask task) {
		this.task = task;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		task.activity.slideLatestText.setVisibility(View.VISIBLE);
	}
}
