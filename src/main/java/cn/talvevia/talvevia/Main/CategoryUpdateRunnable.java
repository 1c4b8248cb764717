/*
 * Applies a fetched category list to the content panel on the UI thread, but only once
 * MainActivity.dataLoaded is set; otherwise the list is dropped.
 */
package cn.talvevia.talvevia.Main;

import java.util.List;

class CategoryUpdateRunnable implements Runnable {
	final CategoryRefreshTask2 task;
	private final List categories;
	
	CategoryUpdateRunnable(CategoryRefreshTask2 The_task,List set) {
		task = The_task;
		categories = set;
	}
	@Override
	public void run() {
		if (MainActivity.dataLoaded) {
			task.mainActivity.contentPanel.updateCategories(categories,true);
		} 
	}
}
