/*
 * Global-layout listener that removes itself from the list view's tree observer on its first
 * layout pass and does nothing else.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.ViewTreeObserver;

 class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;
	
	 FooterLayoutListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
