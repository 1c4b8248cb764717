/*
 * Closes the reply list activity when its back control is tapped.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class ReplyBackListener implements View.OnClickListener{
	
	final GuildReplyListActivity activity;
	ReplyBackListener(final GuildReplyListActivity activity) {
			this.activity = activity;
		}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
