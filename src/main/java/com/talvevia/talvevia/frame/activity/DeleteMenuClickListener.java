/*
 * A tap on the delete entry of a row menu shows a two-button confirmation whose confirm button
 * gets a DeleteMenuConfirmListener for the same view and position. It then closes the menu stored
 * in the activity's deleteDialog.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteMenuClickListener implements View.OnClickListener {
	final TopInfoActivity activity;
	private final View view;
	private final int position;
	DeleteMenuClickListener(TopInfoActivity activity,View view,int position){
		this.activity = activity;
		this.view = view;
		this.position = position;
		
	}
	@Override
	public void onClick(View v) {
		DialogHelper.showResourceTwoButtons(activity,
				R.string.server_request_title,
				R.string.delete_message_content,new DeleteMenuConfirmListener(this,view,position),null);
		// deleteDialog stays null until showDeleteDialog has run.
		if(activity.deleteDialog!=null){
			activity.deleteDialog.cancel();
		}
	}
	
}
