/*
 * Ends reply input when a scroll drag finishes: hides the keyboard, hides inputLayout and shows
 * speechLayout; drag start and move are ignored, and diffX is never read.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

import com.melvetra.HunterCommon.Widget.ScrollDragListener;

class SlideListener implements ScrollDragListener {
	
	private float downX = 0, downY = 0;
	final TopicActivity activity;
	SlideListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDragStart(float diffX) {
	}

	@Override
	public void onDragMove(float diffX) {
	}

	@Override
	public void onDragEnd(float diffX) {
		activity.hideKeyboard();
		activity.inputLayout.setVisibility(View.GONE);
		activity.speechLayout.setVisibility(View.VISIBLE);
	}
};
