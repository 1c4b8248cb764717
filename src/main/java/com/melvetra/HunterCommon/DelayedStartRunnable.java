/*
 * Deferred call that opens the sub view for the stored code and intent through
 * MainBasic.openSubView, passing true for its flag.
 */
package com.melvetra.HunterCommon;

import android.content.Intent;

class DelayedStartRunnable implements java.lang.Runnable
{

    final MainBasic activity;

    private final int code;

    private final Intent intent;


    DelayedStartRunnable(MainBasic activity, int i, Intent intent)
    {
        super();
        this.activity = activity;
        code = i;
        this.intent = intent;
    }

    public void run()
    {
        activity.openSubView(code, true, intent);
    }

}
