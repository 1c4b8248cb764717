/*
 * Animation listener that, when its animation ends, clears the bitmap from its ImageView, hides it
 * with GONE so it takes no space, and then tells the owning AnimatedListAdapter; start and repeat
 * events are ignored.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImageListener implements Animation.AnimationListener
{
	private final ImageView imageView;
	final AnimatedListAdapter owner;

	HideImageListener(AnimatedListAdapter owner, ImageView view)
	{
		this.owner = owner;
		imageView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		imageView.setImageBitmap(null);
		imageView.setVisibility(View.GONE);
		// Called last, so the owner sees the image already cleared and hidden.
		owner.onAnimationEnd();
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
