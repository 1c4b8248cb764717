/*
 * On each page selection, records the position and broadcasts the page's
 * "mainFrameIntentFilterKey" action to its embedded activity. It then chooses the static menu
 * modes by position, passes them to the sliding menu, and selects the matching tab.
 */
package cn.talvevia.talvevia.Main;

import android.content.Intent;
import android.support.v4.view.ViewPager;

class TabPageSelectListener extends ViewPager.SimpleOnPageChangeListener
{
	final MainFrameController mainFrame;

	TabPageSelectListener(MainFrameController mainFrame)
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

		// The first page gets mode 2 when it is the only page and 0 otherwise. The last page gets
		// 1, and middle pages get 2 with sub-mode 2. For example, with 4 pages, position 3 gives
		// 1/1 and position 1 gives 2/2. A single page is caught here, so it never gets mode 1.
		if (position == 0)
		{
			if (mainFrame.pageViews.size() == 1)
				MainFrameController.menuMode = 2;
			else
				MainFrameController.menuMode = 0;

			MainFrameController.menuSubMode = 1;
			mainFrame.getSlidingMenu().d(MainFrameController.menuMode);
			mainFrame.getSlidingMenu().l(1);
		}
		else if (position == (mainFrame.pageViews.size() - 1))
		{
			MainFrameController.menuMode = 1;
			MainFrameController.menuSubMode = 1;
			mainFrame.getSlidingMenu().d(MainFrameController.menuMode);
			mainFrame.getSlidingMenu().l(1);
		}
		else
		{
			MainFrameController.menuMode = 2;
			MainFrameController.menuSubMode = 2;
			mainFrame.getSlidingMenu().d(MainFrameController.menuMode);
			mainFrame.getSlidingMenu().l(2);
		}

		if (mainFrame.tabView != null)
			mainFrame.tabView.selectTab(position);
	}

}
