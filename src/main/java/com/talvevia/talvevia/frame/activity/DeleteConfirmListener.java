/*
 * Once the user confirms a delete, closes the dialog and queues a request on the activity. The
 * request carries a PendingItem that holds the row's view and position.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	final DeleteClickListener deleteClick;
	private final View view;
	private final int position;
	DeleteConfirmListener(DeleteClickListener deleteClick,View view,int position){
		this.deleteClick = deleteClick;
		this.view = view;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		deleteClick.activity.isGeneralXList();
		// PendingItem is an inner class, so it has to be created through the activity instance.
		DefaultListActivity.PendingItem pending = deleteClick.activity.new PendingItem();
		pending.view = view;
		pending.position = position;
		// The row is passed as the request's last argument.
		deleteClick.activity.putNewRequest(0,0,0,pending);
	}
	
}
