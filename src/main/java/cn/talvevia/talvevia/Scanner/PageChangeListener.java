/*
 * Keeps the target pager's UI in step with scrolling. The current page hides its close button
 * while the user drags and shows it again when the pager settles or goes idle. Each page selection
 * refreshes the "n/total" counter.
 */
package cn.talvevia.talvevia.Scanner;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final TargetInfoFragmentList list;
	PageChangeListener(TargetInfoFragmentList list) {
		this.list = list;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		int index = list.viewPager.getCurrentItem();
		
		TargetInfoFragment item = list.fragments.get(index);
		switch(state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			item.hideCloseButton();
			break;
		case ViewPager.SCROLL_STATE_IDLE:
		case ViewPager.SCROLL_STATE_SETTLING:
			item.showCloseButton();
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		list.updateIndexText();
	}
}
