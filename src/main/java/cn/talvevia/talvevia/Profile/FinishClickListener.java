/*
 * Click handler for the message list's back button that finishes the activity it was built with.
 */
package cn.talvevia.talvevia.Profile;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MessageListWithTitle activity;
	FinishClickListener( MessageListWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
