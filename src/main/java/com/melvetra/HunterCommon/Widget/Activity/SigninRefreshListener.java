/*
 * Requests a data refresh of the sign-in list once its location is reported ready.
 */
package com.melvetra.HunterCommon.Widget.Activity;

class SigninRefreshListener implements SigninListActivity.LocationReadyCallback  {
    final SigninListActivity activity;

    SigninRefreshListener(SigninListActivity activity) {
        this.activity = activity;
    }

    public void onLocationReady() {
        activity.requestRefreshData();
    }
}
