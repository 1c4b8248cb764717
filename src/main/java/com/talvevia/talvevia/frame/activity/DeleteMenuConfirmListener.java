/*
 * Once the user confirms, closes the dialog and queues a request on TopInfoActivity with a
 * DeleteTarget holding the row's view and list position. There, onRequest and onRequestEnd read
 * that target from the request result.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;
import android.view.View;

class DeleteMenuConfirmListener implements DialogInterface.OnClickListener{
	final DeleteMenuClickListener clickListener;
	private final View view;
	private final int position;
	DeleteMenuConfirmListener(DeleteMenuClickListener clickListener,View view,int position){
		this.clickListener = clickListener;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// DeleteTarget is an inner class, so it is created through the activity instance.
		TopInfoActivity.DeleteTarget target = clickListener.activity.new DeleteTarget();
		target.view=view;
		target.position=position;
		clickListener.activity.putNewRequest(0,0,0,target);
	}
	
}
