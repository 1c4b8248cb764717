/*
 * Closes the owning PersonalMainActivity by calling finish on it when its back button is clicked.
 */
package com.melvetra.HunterCommon.Cricle;

import android.view.View;

//返回
class BackClickListener implements View.OnClickListener{
	final PersonalMainActivity activity;
	BackClickListener(PersonalMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}		
}
