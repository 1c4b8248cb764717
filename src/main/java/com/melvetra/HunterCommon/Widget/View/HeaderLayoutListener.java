/*
 * On the first layout pass, records the header's height in XListView as the pull threshold and
 * copies it to the footer threshold, then unregisters itself so it runs only once.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.ViewTreeObserver;

import com.melvetra.HunterCommon.util.Utility;

 class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView mXListView ;
	
	 HeaderLayoutListener(XListView listView) {
		this.mXListView = listView;
	}
	
	@Override
	public void onGlobalLayout() {
		mXListView.headerHeight = mXListView.header.getHeight();
		if (mXListView.headerHeight == 0) {
			// A header that is not laid out yet reports 0, so it is measured with no constraint;
			// if that still gives 0, a 60 dp fallback is used.
			mXListView.header.measure(0, 0);
			mXListView.headerHeight = mXListView.header.getMeasuredHeight();
		}
		
		if (mXListView.headerHeight == 0) {
			mXListView.headerHeight = Utility.dpToPx(mXListView.getContext(), 60.0F);
		}
		
		mXListView.footerHeight = mXListView.headerHeight;
		mXListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
