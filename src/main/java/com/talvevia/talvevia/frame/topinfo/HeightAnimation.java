/*
 * Collapses a view's layout height from a given full height down to zero over the animation, then
 * hides the view and gives it back its full height. Because willChangeBounds returns true, the
 * framework treats the animation as one that changes layout bounds.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation 
{						 
	final TopInfoAdapter owner;
	private final int height;						
	private final View view;
	
	HeightAnimation(TopInfoAdapter o, View v, int h)
	{
		owner = o;
		view = v;
		height = h;
	}
	
	@Override  
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{  
		// The last frame leaves the view INVISIBLE at full height, so the space it took stays
		// reserved.
		if (interpolatedTime == 1)
		{  
			view.setVisibility(View.INVISIBLE); 
			view.getLayoutParams().height = height;
		}
		else
		{  
			// The height shrinks linearly: with height 200 and interpolatedTime 0.25, newHeight is
			// 50 and the view is set to 150.
			int newHeight = (int) (height * interpolatedTime);
			view.getLayoutParams().height = height - newHeight;
			view.requestLayout();
		}  
	}  

	@Override  
	public boolean willChangeBounds()
	{  
		return true;  
	}  
}
