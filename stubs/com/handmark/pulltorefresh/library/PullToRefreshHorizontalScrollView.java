// Stand-in for the pull-to-refresh library: pull-to-refresh around the app's horizontal scroll view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.melvetra.HunterCommon.Widget.RLHorizontalScrollView;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<RLHorizontalScrollView> {
	public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RLHorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// Ignores attrs, which the library passes to the scroll view it creates.
		return new RLHorizontalScrollView(context, (AttributeSet) null);
	}
}
