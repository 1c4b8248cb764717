/*
 * On a non-null location fix, stops further updates, moves the map to the fix and closes the
 * waiting dialog. If a load was flagged as waiting for the position, it also requests the first
 * page.
 */
package com.melvetra.HunterCommon.Store;

import android.location.Location;

import com.baidu.mapapi.LocationListener;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

class StoreMainLocationListener implements LocationListener {
	final StoreMainActivity activity;

	StoreMainLocationListener(StoreMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Callbacks run one at a time on this listener; a null location changes nothing and leaves
		// updates registered.
		synchronized (this) {
			if (location != null) {
				AppBasic.getInstance().getMapManager().getLocationManager().removeUpdates(this);
				activity.locationEnabled = false;

				activity.myLocationOverlay.onLocationChanged(location);
				activity.setMapCenter(activity.myLocationOverlay.getMyLocation());

				if (activity.waitingDialog != null && activity.waitingDialog.isShowing()) {
					activity.waitingDialog.dismiss();
				}

				// The flag is cleared before the request, so a later fix does not request again;
				// the first page (offset 0) is fetched only while the overlay is not shown.
				if (activity.waitingForLocation) {
					activity.waitingForLocation = false;

					if (!activity.overlayShown) {
						// 通知中心和overlay刷新
						PopupDialog2 waiting = activity.getWaitingDialog();
						if (waiting.isShowing()) {
							waiting.hide();
						}
						activity.requestPage(0);
					}
				}
			}
		}
	}
}
