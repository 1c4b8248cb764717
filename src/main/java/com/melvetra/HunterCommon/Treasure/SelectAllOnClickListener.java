/*
 * On the first tap of numInput, marks it with a "done" tag and selects all of its text so typing
 * replaces it. Later taps leave the cursor where the user puts it.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

class SelectAllOnClickListener implements View.OnClickListener{

	final TreasureInfoActivity activity;

	SelectAllOnClickListener(TreasureInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String buttonText = activity.numInput.getTag()+"";
		// An unset tag concatenated with "" becomes the string "null", which is how the first tap
		// is detected.
		if(buttonText.equals("null")){
			activity.numInput.setTag("done");

            // 进入这个判断，认为第一次进入这个对话框，全选输入框中的内容
            activity.numInput.setSelection(1);
            activity.numInput.selectAll();
        }
	}

}
