/*
 * Listener for one location lookup by the scanner; every outcome clears ScannerActivity.locating.
 */
package com.melvetra.HunterCommon.QR;

import android.location.Location;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

import th.ellazo.service2.dto.PointDto;

/**
 * Location for a code sign-in: once located, the sign-in request goes out with the player's point.
 * A failed or cancelled location ends the locating state and signs nothing in.
 */
class LocationCallback implements ResultCallback {
	final ScannerActivity activity;

	LocationCallback(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(Object result) {
		activity.locating = false;
		// A result that isn't a Location is ignored after the flag is cleared, so no request goes
		// out; a real location is queued with id 0 under REQUEST_SIGNIN.
		if (result instanceof Location) {
			Location location = (Location) result;
			activity.putNewRequest(0, ScannerActivity.REQUEST_SIGNIN,
					new PointDto(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onCancel(Object result) {
		activity.locating = false;
	}

	@Override
	public void onError(Object result) {
		activity.locating = false;
	}
}
