/*
 * Replaces the height constraint with a very large AT_MOST size. ListView then measures every row
 * and takes their combined height.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list placed inside a scrolling screen: it measures tall enough to show every row, so the
 * screen scrolls and the list itself never does. Rows added with addHeaderView show before the
 * adapter's rows.
 */
public class EmbedListView extends ListView {

	public EmbedListView(Context context) {
		super(context);
	}

	public EmbedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmbedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 still fits in the 30 size bits of a MeasureSpec, whose top two bits hold
		// the mode. A larger number would spill into those bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
