/*
 * Maps t to (t - 1)^5 + 1. The curve rises fast and flattens at 1, so t = 0.5 already gives
 * 0.96875.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.animation.Interpolator;

class EaseOutQuartInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float paramFloat) {
		paramFloat -= 1.0F;
		return paramFloat * paramFloat * paramFloat * paramFloat * paramFloat + 1.0F;
	}
}
