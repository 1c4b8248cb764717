/*
 * A Button that remembers the last animation started on it and, when that was a menu animation,
 * sets its own visibility at the animation's start and end according to whether it shows any text.
 */
package com.melvetra.HunterCommon.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

public class ImageButtonExtend extends Button {
	private Animation lastAnimation;

	public ImageButtonExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageButtonExtend(Context context) {
		super(context);
	}

	public ImageButtonExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);

		// Stored after super.startAnimation so the start and end callbacks can check which kind of
		// animation is running.
		lastAnimation = animation;
		getRootView().postInvalidate();
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (lastAnimation instanceof BaseMenuAnimation) {
			// After a HIDE animation a button with text stays visible; after a SHOW animation, or
			// with null or empty text, it is set GONE.
			if (((BaseMenuAnimation) lastAnimation).type != BaseMenuAnimation.Visibility.SHOW
					&& getText() != null && !getText().equals("")) {
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		// Any animation that is not a menu animation, and any button with empty text, leaves the
		// button GONE when it starts.
		if (lastAnimation instanceof BaseMenuAnimation && getText() != null
				&& !getText().equals("")) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}
}
