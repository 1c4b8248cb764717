/*
 * Animates the text-bearing ImageButtonExtend children of a group with staggered translate
 * animations between each button's laid-out spot and a point set by offsetX and offsetY and the
 * button's margins. Callers go through the static animate, which stores the offsets array that the
 * constructor reads; each constructor call first runs the base class's prepare step, which reads
 * the static offsetX and offsetY.
 */
package com.melvetra.HunterCommon.Menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class MenuAnimation extends BaseMenuAnimation {

	private static int offsetX = 210;
	private static int offsetY = -15;
	public static final int DURATION = 300;
	/**
	 * Shared by every instance; the constructor reads offsets[0], so animate must set it before
	 * any MenuAnimation is built.
	 */
	private static int[] offsets;

	public MenuAnimation(Visibility type, long duration, View view) {
		super(type, duration, new View[] { view });
		// Runs after super(), where the translation was already built, so each animation uses the
		// offsetX left by the one before it, 210 for the very first.
		offsetX = offsets[0];
	}

	public static void animate(ViewGroup viewGroup, Visibility type,
			int[] offsets) {
		MenuAnimation.offsets = offsets;
		// A HIDE request runs animateShow, whose animations are of type SHOW, and a SHOW request
		// runs animateHide.
		switch (type) {
		case HIDE:
			MenuAnimation.animateShow(viewGroup);
			break;
		case SHOW:
			MenuAnimation.animateHide(viewGroup);
			break;
		}
	}

	private static void animateHide(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			if (viewGroup.getChildAt(i) instanceof ImageButtonExtend) {
				ImageButtonExtend item = (ImageButtonExtend) viewGroup
						.getChildAt(i);
				// Buttons with null or empty text are skipped, but the stagger still uses the
				// child's position among all children.
				if (item.getText() == null || item.getText().equals(""))
					continue;
				MenuAnimation animation = new MenuAnimation(
						Visibility.HIDE,
						DURATION,
						(View) item);
				// Staggers children from first to last. With 5 children, i=2 starts at 2*200/4 =
				// 100 ms. With one child the divisor is held at 1, so that child starts at 0 ms.
				animation.setStartOffset(i * 200
						/ Math.max(1, viewGroup.getChildCount() - 1));
				animation.setInterpolator(new OvershootInterpolator(2.0f));
				item.startAnimation(animation);
			}

		}
	}

	private static void animateShow(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			if (viewGroup.getChildAt(i) instanceof ImageButtonExtend) {
				ImageButtonExtend item = (ImageButtonExtend) viewGroup
						.getChildAt(i);
				if (item.getText() == null || item.getText().equals(""))
					continue;
				MenuAnimation animation = new MenuAnimation(
						Visibility.SHOW,
						DURATION,
						(View) item);
				// Reverse stagger over 100 ms: with 5 children the last starts at 0 ms and the
				// first at 4*100/4 = 100 ms.
				animation.setStartOffset((viewGroup.getChildCount() - 1 - i)
						* 100 / Math.max(1, viewGroup.getChildCount() - 1));
				animation
						.setInterpolator(new AnticipateOvershootInterpolator(
								2.0f));
				item.startAnimation(animation);
			}
		}
	}

	@Override
	protected void prepareHide(View[] va) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) va[0]
				.getLayoutParams();
		// Starts offset and slides back to the laid-out spot; with offsetX 210 and leftMargin 50
		// the button begins 160 px to the right, and with offsetY -15 and bottomMargin 20 it
		// begins 5 px lower.
		float fromX = (float) (offsetX - params.leftMargin);
		float fromY = (float) (offsetY + params.bottomMargin);
		float toX = 0.0f;
		float toY = 0.0f;
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY,
				toY);
		addAnimation(anim);
	}

	@Override
	protected void prepareShow(View[] va) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) va[0]
				.getLayoutParams();
		float fromX = 0.0f;
		float fromY = 0.0f;
		// The reverse of prepareHide: moves from the laid-out spot out to the same offset point.
		float toX = (float) (offsetX - params.leftMargin);
		float toY = (float) (offsetY + params.bottomMargin);
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY,
				toY);
		addAnimation(anim);
	}
}
