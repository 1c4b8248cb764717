/*
 * Adapts a location request's outcome to SigninListActivity.updateLocation, carrying along the
 * LocationReadyCallback to run once a position is stored.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.location.Location;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

class LocationCallback implements ResultCallback {
    final SigninListActivity activity;
    private final SigninListActivity.LocationReadyCallback callback;

    LocationCallback(SigninListActivity activity, SigninListActivity.LocationReadyCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCompleted(Object result) {
        // The result is cast straight to Location. A null passes through, and updateLocation then
        // ignores it.
        activity.updateLocation((Location) result, callback);
    }

    @Override
    public void onError(Object result) {
        // An error still delivers a position when it carries a Location, so that fix is used; any
        // other error result is dropped.
        if (result instanceof Location) {
            activity.updateLocation((Location) result, callback);
        }
    }

    @Override
    public void onCancel(Object result) {
    }
}
