/*
 * On the first broadcast, marks MyGuildActivity as loaded and issues a fresh request with 3840.
 * Every later broadcast calls loadOlderAfter with 3844 instead.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyGuildReceiver extends BroadcastReceiver
{
    final MyGuildActivity owner;
    
    MyGuildReceiver(MyGuildActivity activity)
    {
        super();
        this.owner = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!this.owner.loaded) 
        {
            this.owner.loaded = true;
            this.owner.putNewRequest(0, 3840, null);
        }
            
        else
        {
            this.owner.loadOlderAfter(3844, 0);
        }
    }
}
