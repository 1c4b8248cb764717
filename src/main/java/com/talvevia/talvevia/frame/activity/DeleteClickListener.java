/*
 * Opens a two-button confirmation for deleting the list row at the stored position, then cancels
 * the activity's open dialog. The confirm button gets a DeleteConfirmListener with the same view
 * and position, and the other button gets none.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteClickListener implements View.OnClickListener {
	final DefaultListActivity activity;
	private final View view;
	private final int position;
	DeleteClickListener(DefaultListActivity a,View view,int position){
		activity = a;
		this.view = view;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		DialogHelper.showResourceTwoButtons(activity,
				R.string.server_request_title,
				R.string.delete_message_content,new DeleteConfirmListener(this,view,position),null);
		// dialog can be null when no dialog is open, hence the check.
		if(activity.dialog!=null){
			activity.dialog.cancel();
		}
	}
	
}
