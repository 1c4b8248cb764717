// Stand-in for the sliding menu library: the app's main-screen activity base with a SlidingMenu: setContentView fills the content, setBehindContentView the left menu.
package cn.talvevia.talvevia.slidingmenu.app;

import android.os.Bundle;
import android.view.View;

import cn.talvevia.talvevia.Main.MainHNBasic;
import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

public abstract class SlidingActivity extends MainHNBasic {
	private SlidingMenu slidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		if (slidingMenu.getParent() == null)
			super.setContentView(slidingMenu);
	}

	/** Sets the left menu. */
	public void setBehindContentView(View view) {
		// No check is made that a menu was ever set, unlike the library's activity, which throws
		// when setBehindContentView was not called in onCreate.
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** The sliding menu (as getSlidingMenu). */
	public SlidingMenu e() {
		return slidingMenu;
	}

	/** Shows the content if a menu is shown, else the menu. */
	public void f() {
		slidingMenu.toggle();
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	public void onClick(View view) {
	}
}
