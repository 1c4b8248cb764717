/*
 * Click handler that clears the "prompting_for_item" preference by storing null, then works the
 * sliding menu. When j() is false it calls d(0), l(1) and f() in that order; otherwise it calls
 * h().
 */
package cn.talvevia.talvevia.Main;

import android.content.Context;
import android.view.View;

import com.melvetra.HunterCommon.util.AppPrefs;

class PromptItemClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	PromptItemClickListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View arg0) {
		AppPrefs.putInfo((Context) mainActivity, "prompting_for_item", (String) null);
		if (!mainActivity.getSlidingMenu().j()){
			mainActivity.getSlidingMenu().d(0);
			
			mainActivity.getSlidingMenu().l(1);
			mainActivity.getSlidingMenu().f();
		} else{
			mainActivity.getSlidingMenu().h();
		}
		
	}

}
