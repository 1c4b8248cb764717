/*
 * Moves focus to the reply text field, then asks the ReplyListActivity to set up its footer
 * through initFooter.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

class ReplyFocusClickListener implements View.OnClickListener {
	final ReplyListActivity activity;
	ReplyFocusClickListener(ReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editContent.requestFocus();
		activity.initFooter();
	}
};
