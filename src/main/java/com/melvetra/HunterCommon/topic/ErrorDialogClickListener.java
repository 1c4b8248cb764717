/*
 * On click, shows a confirmation dialog through DialogHelper.showResourceConfirm, passing string
 * resource ids for the server request title and the content message, with the ReplyListActivity as
 * its context.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class ErrorDialogClickListener implements View.OnClickListener {
	final ReplyListActivity activity;
	ErrorDialogClickListener(ReplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showResourceConfirm(activity, R.string.server_request_title, R.string.ilike_dialog_content_faile);
	};
}
