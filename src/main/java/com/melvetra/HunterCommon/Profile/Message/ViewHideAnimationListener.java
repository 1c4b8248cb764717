/*
 * Animation listener for the load-newest button's fade-out; it acts only when the animation ends.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the load-newest button once its fade-out ends.
 */
class ViewHideAnimationListener implements Animation.AnimationListener {
	final ChatRoomLoadNewestClickListener listener;

	ViewHideAnimationListener(ChatRoomLoadNewestClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Without fillAfter the view would return to full opacity when the fade ends; GONE keeps
		// it hidden.
		listener.activity.slideLatestText.setVisibility(View.GONE);
	}
}
