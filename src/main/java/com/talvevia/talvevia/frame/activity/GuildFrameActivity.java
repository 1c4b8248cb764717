/*
 * Extends GuildActivity with a broadcast hook. On creation it registers a GuildRefreshReceiver for
 * the action named by the intent extra mainFrameIntentFilterKey, in the embed category, and it
 * unregisters the receiver in onDestroy. refresh() passes the reload on to refreshChildData.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melvetra.HunterCommon.Guild.GuildActivity;

public class GuildFrameActivity extends GuildActivity
{  
      BroadcastReceiver filterReceiver;
      private String filterKey; 
 
	 
	 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
   	     super.onCreate(savedInstanceState); 
         // Read after super.onCreate but before registerSignReceiver, which uses it as the action
         // to listen for.
         filterKey = getIntent().getStringExtra("mainFrameIntentFilterKey");
         registerSignReceiver(); 
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(filterReceiver);
        super.onDestroy();
    }
  
    
    /**
     * Called by GuildRefreshReceiver: the current tab's child reloads its data.
     */
    void refresh()
    {
        refreshChildData();
    }
    
    private void registerSignReceiver() 
    {
   	    filterReceiver = new GuildRefreshReceiver(this);
	     IntentFilter filter = new IntentFilter(); 
 	     filter.addAction(filterKey);
	     filter.addCategory(Intent.CATEGORY_EMBED);
	     registerReceiver(filterReceiver, filter);
    }
 
 
 
    
   
}
