/*
 * animateSlideIn attaches this listener to its slide. At the end of the animation it reads the
 * first entry of the owner's movedViews when that list is not empty. Start and repeat events are
 * ignored.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.view.View;
import android.view.animation.Animation;

class MoveEndListener implements Animation.AnimationListener
{
	final TopInfoAdapter owner;
	private final View view;
	
	MoveEndListener(TopInfoAdapter o, View v)
	{
		owner = o;
		view = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{				
		if(owner.movedViews.size() > 0)
		{
			owner.movedViews.get(0);
		}	
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
		
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}		
}
