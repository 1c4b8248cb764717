/*
 * Timer job that fetches the player's categories on the timer's background thread. It then passes
 * the list to a CategoryUpdateRunnable on the UI thread, because views may only change there.
 */
package cn.talvevia.talvevia.Main;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;

import java.util.List;
import java.util.TimerTask;

import th.ellazo.service2.dto.CategoryDto;

class CategoryRefreshTask2 extends TimerTask {
	final MainActivity mainActivity;
	
	CategoryRefreshTask2(MainActivity activity) {
		mainActivity = activity;
	}
	@Override
	public void run() {
		List<CategoryDto.PlayerCategoryDto> contents = ServerErrorHandler.getCategoryApi().getMyCategories();
		
		mainActivity.runOnUiThread(new CategoryUpdateRunnable(this,contents));
		
	}

	
}
