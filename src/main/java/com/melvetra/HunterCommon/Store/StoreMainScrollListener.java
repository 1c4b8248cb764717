/*
 * Loads the next page of stores when the list comes to rest scrolled to its last row.
 */
package com.melvetra.HunterCommon.Store;

import android.widget.AbsListView;

class StoreMainScrollListener implements AbsListView.OnScrollListener {
	final StoreMainActivity activity;

	StoreMainScrollListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// The offset is the number of stores already held in the current mode, e.g. 20 loaded
			// stores request from 20.
			if (view.getLastVisiblePosition() >= (view.getCount() - 1)) {
				activity.requestPage(activity.storeData.currentStores().size());
			}
			break;
		}
	}

}
