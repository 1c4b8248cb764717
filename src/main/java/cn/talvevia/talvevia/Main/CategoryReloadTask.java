/*
 * Rebuilds every category page in one pass on the handler. It keeps only the first page view with
 * an empty tag, appends a page for each category in list order, then refreshes the pager and tabs
 * once.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

import th.ellazo.service2.dto.CategoryDto;

class CategoryReloadTask implements Runnable
{
	final MainFrameController mainFrame;

	CategoryReloadTask(MainFrameController mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	@Override
	public void run()
	{
		if (mainFrame.categories != null)
		{
			View baseView = mainFrame.pageViews.get(0);
			mainFrame.pageViews.clear();
			mainFrame.pageViews.add(baseView);
			mainFrame.pageTags.clear();
			mainFrame.pageTags.add("");
			for (int i = 0; i < mainFrame.categories.size(); i++)
			{
				CategoryDto.PlayerCategoryDto pt = mainFrame.categories.get(i);
				mainFrame.addCategoryPage(pt);
			}
		}
		mainFrame.refreshPages();
	}
}
