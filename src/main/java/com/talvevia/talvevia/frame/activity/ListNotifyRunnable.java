/*
 * Redraws the activity's news list. TopInfoActivity posts it on the UI thread after removing a
 * deleted row.
 */
package com.talvevia.talvevia.frame.activity;

class ListNotifyRunnable implements Runnable{
	final TopInfoActivity activity;
	ListNotifyRunnable(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getAdapter().notifyDataSetChanged();
	}
	
}
