/*
 * Starts loading ShowGuildInfoActivity on the first broadcast only. It sets the owner's loaded
 * flag and calls putNewRequest(0, 3840), and later broadcasts do nothing while the flag stays
 * true.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowGuildInfoReceiver extends BroadcastReceiver
{
    final ShowGuildInfoActivity owner;
    
    ShowGuildInfoReceiver(ShowGuildInfoActivity activity)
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
            this.owner.putNewRequest(0, 3840);
        }
    }
}
