/*
 * Keeps the tab strip in step with swipes and notifies the child being left: selecting page 1
 * calls onTabHidden on the bag child, and selecting page 0 calls hideSearchInput on the exchange
 * child.
 */
package cn.talvevia.talvevia.Main;

import android.support.v4.view.ViewPager;

import com.talvevia.talvevia.frame.activity.BagMainFrameActivity;

class RightPageChangeListener extends
		ViewPager.SimpleOnPageChangeListener {

	final RightFrameController owner;

	RightPageChangeListener(RightFrameController owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		// tabView stays null until the controller's createView sets up tabs, and until then
		// selections are ignored.
		if (owner.tabView != null) {
			owner.tabView.selectTab(position);

			if (position == 1) {
				((BagMainFrameActivity) owner.activityManager
						.getActivity(owner.tabActivityNames[0]))
						.onTabHidden();
			} else if (position == 0) {
				((ExchangeItemWithTitle) owner.activityManager
						.getActivity(owner.tabActivityNames[1]))
						.hideSearchInput();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
