/*
 * Click handler for one tab: tapping the tab the pager already shows reports a reselection to the
 * tab view, and tapping any other tab smooth-scrolls the pager to it.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.View;

 class TabClickListener implements View.OnClickListener {
	private final int tabIndex;
	
 	final ScrollableTabView tabView;

	 TabClickListener(final ScrollableTabView scrollableTabView, final int tabIndex) {
		this.tabView = scrollableTabView;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(final View view) {
		if (tabView.viewPager.getCurrentItem() == tabIndex) {
			tabView.onTabReselected(tabIndex);
		} else {
			tabView.viewPager.setCurrentItem(tabIndex, true);
		}
	}
}
