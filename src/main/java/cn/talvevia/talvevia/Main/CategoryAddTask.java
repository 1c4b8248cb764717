/*
 * Rebuilds the category pages one step at a time, with one step per timer tick, and runs on the
 * controller's handler. The first step (refreshIndex 0) cuts pageViews back to its first view and
 * pageTags back to one empty tag. Each step then adds the category at refreshIndex and refreshes
 * the pager. The step after the last category cancels the timer.
 */
package cn.talvevia.talvevia.Main;

import android.util.Log;
import android.view.View;

import th.ellazo.service2.dto.CategoryDto;

class CategoryAddTask implements Runnable
{
	final CategoryRefreshTask timerTask;

	CategoryAddTask(CategoryRefreshTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public void run()
	{
		MainFrameController mainFrame = timerTask.mainFrame;

		// 重新构建一个空白Category序列，即清空当前Category列表
		if (mainFrame.refreshIndex == 0)
		{
			View baseView = mainFrame.pageViews.get(0);
			mainFrame.pageViews.clear();
			mainFrame.pageViews.add(baseView);
			mainFrame.pageTags.clear();
			mainFrame.pageTags.add("");
		}

		if (mainFrame.refreshIndex < mainFrame.categories.size())
		{
			Log.d("MainFrame", "updateCategoryListAsyn-" + String.valueOf(mainFrame.refreshIndex));
			CategoryDto.PlayerCategoryDto pt = mainFrame.categories.get(mainFrame.refreshIndex);

			if (pt != null)
			{
				mainFrame.addCategoryPage(pt);
				mainFrame.refreshPages();
			}
		}
		else
			mainFrame.cancelRefresh();
		// The index advances even when the entry is null, so a null category is skipped. For
		// example, with 3 categories, the step at index 3 cancels the timer.
		mainFrame.refreshIndex++;
	}
}
