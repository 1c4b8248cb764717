/*
 * Horizontal scroll view whose single child is a horizontal LinearLayout. Every adapter row is
 * placed in that child at once, with no recycling. A DataSetObserver on the current adapter
 * rebuilds the whole row on each change or invalidation, and setAdapter moves that observer from
 * the old adapter to the new one.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal strip that shows every row of its adapter side by side (the recent check-ins above
 * a store's comments) and scrolls sideways when they do not fit. The rows are rebuilt whenever
 * the adapter reports a change.
 */
public class GuildHScrollView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	/**
	 * Both callbacks rebuild the row from scratch; nothing is updated in place.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public GuildHScrollView(Context context) {
		this(context, null);
	}

	public GuildHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hides the sideways scrollbar; scrolling itself still works.
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView holds one child. Giving it a wrap-content width lets the row grow
		// wider than the view, which is what makes scrolling possible.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			// Detaching from the old adapter stops its later changes from rebuilding this row.
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Runs even for a null adapter, which leaves the row empty.
		fillRow();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fillRow() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView is passed, so every row view is created fresh. The cost grows
			// with the adapter's count on every rebuild.
			row.addView(adapter.getView(i, null, row));
		}
	}
}
