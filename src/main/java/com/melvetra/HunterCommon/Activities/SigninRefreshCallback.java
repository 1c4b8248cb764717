/*
 * Retries SigninActivity.reloadData once the location becomes available, ending the wait that
 * ensureLocation started.
 */
package com.melvetra.HunterCommon.Activities;

import com.melvetra.HunterCommon.Widget.Activity.SigninListActivity;

class SigninRefreshCallback implements SigninListActivity.LocationReadyCallback
{

    final SigninActivity activity;


    SigninRefreshCallback(SigninActivity signinactivity)
    {
        super();
        activity = signinactivity;
    }

    @Override
    public void onLocationReady()
    {
        activity.reloadData();
    }
}
