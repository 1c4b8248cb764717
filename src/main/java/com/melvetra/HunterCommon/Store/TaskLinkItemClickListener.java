/*
 * Opens the task linked from a tapped row on the store info screen, passing type 7 and the link's
 * taskLinkId.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.AppBasic;

class TaskLinkItemClickListener implements AdapterView.OnItemClickListener {
	final StoreInfoActivity activity;

	TaskLinkItemClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = AppBasic.getInstance().getJumpIntent(7);
		intent.putExtra("_type", 7);
		// Position must index activity.taskLinks in the same order the list shows them.
		intent.putExtra("_id", activity.taskLinks.get(position).taskLinkId);
		activity.startActivity(intent);
	}
}
