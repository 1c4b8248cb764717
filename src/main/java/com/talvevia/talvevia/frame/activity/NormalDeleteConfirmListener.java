/*
 * Once a delete is confirmed, closes the dialog and queues a request on NormalListActivity. The
 * request carries a PendingItem that records the row's view and position.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;
import android.view.View;

class NormalDeleteConfirmListener implements DialogInterface.OnClickListener{
	final NormalDeleteClickListener clickListener;
	private final View view;
	private final int position;
	NormalDeleteConfirmListener(NormalDeleteClickListener clickListener,View view,int position){
		this.clickListener = clickListener;
		this.view = view;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		clickListener.activity.isXList();
		// PendingItem is an inner class, so it is built from the activity instance.
		NormalListActivity.PendingItem pending = clickListener.activity.new PendingItem();
		pending.view = view;
		pending.position = position;
		// The row's view and position travel as the request's last argument.
		clickListener.activity.putNewRequest(0,0,0,pending);
	}
	
}
