/*
 * Centers the store map on the user's position when it is known; otherwise it shows a waiting
 * dialog until a location fix arrives.
 */
package com.melvetra.HunterCommon.Store;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

class LocateClickListener implements View.OnClickListener {
	final StoreMainActivity activity;
	
	LocateClickListener(StoreMainActivity activity) {
		this.activity = activity; 
	}

	@Override
	public void onClick(View v) {
		if (activity.myLocationOverlay.getMyLocation() != null) {
			activity.setMapCenter(activity.myLocationOverlay.getMyLocation());
		} else {
			// The dialog is built once and kept on the activity, so later clicks and
			// StoreMainLocationListener use the same instance; that listener dismisses it when a
			// fix arrives.
			if (activity.waitingDialog == null) {
				activity.waitingDialog = new PopupDialog2(activity).setTitleValue(activity.getResources().getString(R.string.waiting_located)).setRightButtonRes(android.R.string.ok, new LocateDialogDismissListener(this))
						.setMessageRes(R.string.waiting_located_message);
			}

			activity.waitingDialog.show();
		}
	}
}
