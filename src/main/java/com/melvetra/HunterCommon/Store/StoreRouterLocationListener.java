/*
 * On a non-null location fix, stores the fix as the router's destination, asks the router's search
 * for a reverse geocode and unregisters router.locationListener from updates.
 */
package com.melvetra.HunterCommon.Store;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.melvetra.HunterCommon.AppBasic;

class StoreRouterLocationListener implements LocationListener {
	final StoreRouter router;

	StoreRouterLocationListener(StoreRouter router) {
		this.router = router;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			// Degrees are scaled by 1e6 and truncated to the E6 integers GeoPoint takes.
			router.destination = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
			router.search.reverseGeocode(router.destination);
			AppBasic.getInstance().getMapManager().getLocationManager().removeUpdates(router.locationListener);
		}
	}
}
