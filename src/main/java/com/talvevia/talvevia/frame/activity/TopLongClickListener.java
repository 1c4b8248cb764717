/*
 * A long press on a news row opens TopInfoActivity's delete menu for that row, except at position
 * 1, which gets no menu.
 */
package com.talvevia.talvevia.frame.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class TopLongClickListener implements AdapterView.OnItemLongClickListener{
	final TopInfoActivity activity;
	TopLongClickListener(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> view, View v, int arg2, long arg3) {
		Log.i("devlog","onItemLongClick:"+arg2);
		if(arg2 != 1){
			activity.showDeleteDialog(v,arg2);	
		}
		// The press is consumed in every case, position 1 included.
		return true;
	}
	
}
