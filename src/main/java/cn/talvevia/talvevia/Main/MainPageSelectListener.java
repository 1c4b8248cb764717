/*
 * On each page selection, records the position and broadcasts an embed-category intent whose
 * action is "mainFrameIntentFilterKey" plus the page's tag. That is the same key addCategoryPage
 * gave the page's activity. It then sets the static menu modes to 0 and 1, passes them to the
 * sliding menu, and selects the matching tab.
 */
package cn.talvevia.talvevia.Main;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * 主页面滑动监听器
 */
class MainPageSelectListener extends ViewPager.SimpleOnPageChangeListener
{
	final MainFrameController mainFrame;

	MainPageSelectListener(MainFrameController mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	@Override
	public void onPageSelected(int position)
	{
		mainFrame.currentPage = position;
		// 告诉子activity自己已被选中
		Intent intent = new Intent();
		intent.setAction("mainFrameIntentFilterKey" + mainFrame.pageTags.get(position));
		intent.addCategory(Intent.CATEGORY_EMBED);
		mainFrame.getHostActivity().sendBroadcast(intent);
		// 切换MENU状态
		MainFrameController.menuMode = 0;
		MainFrameController.menuSubMode = 1;
		mainFrame.getSlidingMenu().d(MainFrameController.menuMode);
		mainFrame.getSlidingMenu().l(1);

		if (mainFrame.tabView != null)
			mainFrame.tabView.selectTab(position);
	}
}
