/*
 * SlidingMenu calls a() on every open. leftPanel is read at that moment rather than held, so a
 * panel created later is still refreshed.
 */
package cn.talvevia.talvevia.Main;

import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

/**
 * When a menu has opened, the left panel shows the latest game and player data.
 */
class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
	
	final MainActivity mainActivity;
	
	MenuOpenedListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void a() {
		// leftPanel can still be null before the left panel is created.
		if (mainActivity.leftPanel != null)
			mainActivity.leftPanel.refresh();
	}
}
