/*
 * A long press on a list row opens the activity's delete dialog for that row's view and position.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;
import android.widget.AdapterView;

class DeleteLongClickListener implements AdapterView.OnItemLongClickListener{
	final DefaultListActivity activity;
	DeleteLongClickListener(DefaultListActivity a){
		activity = a;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		activity.showDeleteDialog(arg1,arg2);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
}
