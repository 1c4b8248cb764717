/*
 * Adds a single listener slot to the framework's horizontal scroll view. Setting a new listener
 * replaces the old one, and null turns reporting off.
 */
package com.melvetra.HunterCommon.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll change to a listener.
 */
public class RLHorizontalScrollView extends HorizontalScrollView {

	public interface OnScrollListener {
		void onScroll(int l, int t, int oldl, int oldt);
	}

	private OnScrollListener scrollListener;

	public RLHorizontalScrollView(Context context) {
		super(context);
	}

	public RLHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RLHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The view's own handling runs first, so the listener sees offsets already applied. l is
		// the new horizontal offset and oldl the previous one.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
