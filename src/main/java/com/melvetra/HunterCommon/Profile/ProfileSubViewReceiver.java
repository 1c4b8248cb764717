/*
 * Broadcast receiver that turns sub-view results into profile requests. The _sub_view extra
 * selects the action, and the matching request code is queued on the profile activity. The
 * birthday string or a link flag is passed along where the action needs one.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileSubViewReceiver extends BroadcastReceiver {
	final ProfileMain hostActivity;

	ProfileSubViewReceiver(ProfileMain hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String subView = intent.getExtras().getString("_sub_view");
		// Sub-view names not listed here fall through, and no request is queued.
		if (subView.equals("_item_profile_birthDay")) {
			String birthDay = intent.getExtras().getString(
					"_item_profile_birthDay");
			hostActivity.putNewRequest(0, 3, birthDay);
		} else if (subView.equals("_item_profile_Get_Bind")) {
			hostActivity.putNewRequest(0, 6);
		} else if (subView.equals("_item_profile_UnBind")) {
			hostActivity.putNewRequest(0, 1);
		} else if (subView.equals("_item_profile_Share_QQ")) {
			// getBoolean yields false when the extra is absent, so a missing flag is sent as not
			// linked.
			Boolean isLinked = intent.getExtras().getBoolean(
					"_item_profile_Share_QQ");
			hostActivity.putNewRequest(0, 5, isLinked);
		} else if (subView.equals("_item_profile_Share_Sina")) {
			Boolean isLinked = intent.getExtras().getBoolean(
					"_item_profile_Share_Sina");
			hostActivity.putNewRequest(0, 4, isLinked);
		}
	}

}
