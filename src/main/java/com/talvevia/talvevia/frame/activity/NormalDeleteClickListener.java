/*
 * Opens a two-button confirmation to delete the list row at the stored position, with a
 * NormalDeleteConfirmListener on the confirm button and no listener on the other. Then it cancels
 * whatever dialog the activity holds open.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.DialogHelper;

class NormalDeleteClickListener implements View.OnClickListener {
	final NormalListActivity activity;
	private final View view;
	private final int position;
	NormalDeleteClickListener(NormalListActivity a,View view,int position){
		activity = a;
		this.view = view;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		DialogHelper.showResourceTwoButtons(activity,
				R.string.server_request_title,
				R.string.delete_message_content,new NormalDeleteConfirmListener(this,view,position),null);
		// The activity's dialog may be null if none is showing.
		if(activity.dialog!=null){
			activity.dialog.cancel();
		}
	}
	
}
