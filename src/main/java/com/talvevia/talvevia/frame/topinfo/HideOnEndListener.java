/*
 * animateHeight attaches this listener to a HeightAnimation. When that animation ends and its view
 * is the first entry in the owner's cellViews, the listener empties the overlay container and
 * makes it INVISIBLE. So the collapse of the top row closes the whole overlay, while the collapse
 * of any other row changes nothing. Start and repeat events are ignored.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener
{
	final TopInfoAdapter owner;
	private final View view;
	
	HideOnEndListener(TopInfoAdapter o, View v)
	{
		owner = o;
		view = v;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		Log.d("TopInfoActivityAdapter", "animateCell-onAnimationEnd");
		if(owner.cellViews.get(0) == view)
		{
			Log.d("TopInfoActivityAdapter", "animateCell-onAnimationEnd, set to INVISIBLE");					
			owner.container2.removeAllViews();
			owner.container2.setVisibility(View.INVISIBLE);
			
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
