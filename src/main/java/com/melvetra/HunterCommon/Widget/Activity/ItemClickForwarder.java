/*
 * Forwards list item clicks to the owning list activity, recording the clicked position in its
 * cursorPosition field first.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
	final RequestAbsListActivity activity;
	
	ItemClickForwarder(RequestAbsListActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		activity.cursorPosition = position;
		// cursorPosition is updated even for a negative position, but the activity's handler runs
		// only for positions of 0 or more.
		if(activity.cursorPosition >= 0) {
			activity.onItemClick(adapterView, view, activity.cursorPosition, id);
		}
	}
}
