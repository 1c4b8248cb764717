/*
 * Sliding-menu callback that rebroadcasts the current tab's action through the left panel whenever
 * a() is invoked, as long as that panel exists.
 */
package cn.talvevia.talvevia.Main;

import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

class SlidingMenuOpenListener implements SlidingMenu.c_2 {
	
	final MainActivity mainActivity;
	
	SlidingMenuOpenListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void a() {
		if (mainActivity.leftPanel != null)
			mainActivity.leftPanel.broadcastTabAction();
	}
}
