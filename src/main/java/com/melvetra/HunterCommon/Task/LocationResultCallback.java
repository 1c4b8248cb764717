/*
 * Receives location fixes for RecommdTaskActivity and stores each one as its point. A data refresh
 * is triggered only for the first fix that arrives while the waiting dialog is showing.
 */
package com.melvetra.HunterCommon.Task;

import android.location.Location;

import com.melvetra.HunterCommon.interfaces.ResultCallback;

import th.ellazo.service2.dto.PointDto;

class LocationResultCallback implements ResultCallback {
    final RecommdTaskActivity activity;

    LocationResultCallback(RecommdTaskActivity act) {
        activity = act;
    }

    public void onCompleted(Object result) {
        Location location = (Location) result;
        if (location != null) {
            // Refresh once: a fix that arrives with the dialog up and no point yet requests data,
            // while later fixes only replace the point.
            if (activity.isWaitingDialogShowing() &&
                    activity.point == null) {
                activity.point = new PointDto(location.getLatitude(),
                        location.getLongitude());
                activity.requestRefreshData();
            } else {
                activity.point = new PointDto(location.getLatitude(),
                        location.getLongitude());
            }
        }
    }

    public void onError(Object detail) {
        // Error details that are not exceptions are ignored.
        if (detail instanceof Exception) {
            activity.handleRequestError(((Exception) detail));
        }
    }

    @Override
    public void onCancel(Object result) {

    }
}
