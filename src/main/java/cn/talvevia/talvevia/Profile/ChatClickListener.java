/*
 * Click handler on the message list's chat button. It opens SelectMemberActivity on top of the
 * list and passes an empty "hisFriend" extra.
 */
package cn.talvevia.talvevia.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Message.SelectMemberActivity;

class ChatClickListener implements View.OnClickListener {
	final MessageListWithTitle activity;
	ChatClickListener( MessageListWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent selectIntent = new Intent(activity, SelectMemberActivity.class);
		selectIntent.putExtra("hisFriend", "");
		activity.startActivity(selectIntent);
	}
}
