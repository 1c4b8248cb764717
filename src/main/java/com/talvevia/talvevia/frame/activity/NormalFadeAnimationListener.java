/*
 * When a row's animation ends, flags its GuildNewsHolder, taken from the view's tag, as animated
 * and redraws the activity's list. Start and repeat events are ignored.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;
import android.view.animation.Animation;

import com.talvevia.talvevia.frame.topinfo.GuildNewsAdapter.GuildNewsHolder;

class NormalFadeAnimationListener implements Animation.AnimationListener{
	final NormalListActivity activity;
	private final View view;
	NormalFadeAnimationListener(NormalListActivity a,View v){
		activity = a;
		view = v;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The cast requires the tag to be a GuildNewsHolder.
		GuildNewsHolder holder = (GuildNewsHolder)view.getTag();
		holder.animated = true;
		activity.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
