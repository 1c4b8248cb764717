/*
 * Applies a sex filter broadcast to the sign tab. For intents tagged GUILD_SIGN_IN_TYPE it stores
 * the value in sexFilter2 (0 when missing), invalidates the list and queues a fresh request.
 */
package com.melvetra.HunterCommon.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetra.HunterCommon.ExtraKeys;

class SexTypeReceiver extends BroadcastReceiver
{

    final ActivitiesSignActivity activity;


    SexTypeReceiver(ActivitiesSignActivity activity)
    {
        super();
        this.activity = activity;
    }


    public void onReceive(Context context, Intent intent)
    {
        if(ExtraKeys.GUILD_SIGN_IN_TYPE.equals(intent.getStringExtra(ExtraKeys.SUB_VIEW)))
        {
            activity.sexFilter2 = intent.getIntExtra(ExtraKeys.GUILD_SIGN_IN_TYPE, 0);
            activity.getAdapter().notifyDataSetInvalidated();
            activity.putNewRequest(0, 3844);
        }
    }
}
