/*
 * Handles two broadcasts for MainActivity. A profile refresh reloads the player into the left
 * panel and refreshes the right panel's bag data. A top-info loaded signal triggers one staleness
 * check. Intents without an action are ignored.
 */
package cn.talvevia.talvevia.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.talvevia.talvevia.frame.activity.TopInfoActivity;

class ProfileUpdateReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;
	
	ProfileUpdateReceiver(MainActivity activity) {
		mainActivity = activity;
	}
	@Override
	public void onReceive(Context context, Intent i) {
		String action = i.getAction();
		if (action == null)
			return;
		
		if (action.equals(ProfileMain.REFRESH_LEFT_FRAME_ACTION)) {
			Log.d("MainActivity","WN_BROADCAST_ACTION_UPDATE_PROFILE");
			// The reset extra defaults to false when missing; only true calls i() on the sliding
			// menu.
			boolean resetSlidingMenu = false;
			Bundle b = i.getExtras();
			if (b != null) {
				resetSlidingMenu = b.getBoolean(
						ProfileMain.LAYOUT_RESET_EXTRA, false);
			}
			if (resetSlidingMenu) {
				mainActivity.getSlidingMenu().i();
			}

			if (mainActivity.leftPanel != null) {
				// The player info is fetched here inside onReceive, and refresh then posts the
				// redraw.
				mainActivity.leftPanel.setPlayer(ServerErrorHandler.getPlayerWs().getMyInfo());
				mainActivity.leftPanel.refresh();
			}

			if (mainActivity.rightPanel != null) {
				mainActivity.rightPanel.refreshBagData();
			}
		} else if (action.equals(TopInfoActivity.LOADED_ACTION)) {
			// needUserCheck makes this run once: the first loaded broadcast runs refreshIfStale
			// and sets the flag, so later ones are ignored until the flag is cleared again.
			if (!mainActivity.needUserCheck) {
				Log.d("MainActivity","WN_BROADCAST_ACTION_TOPINFO_LOADED");
				mainActivity.refreshIfStale();
				mainActivity.needUserCheck = true;
			}
		}
	}
}
