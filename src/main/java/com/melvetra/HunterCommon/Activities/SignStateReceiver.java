/*
 * Applies the sign tab's state broadcast to the main activity. For intents tagged GUILD_SIGN_IN it
 * sets guildSigned from the boolean under that key (false when missing). It then swaps the right
 * button's background: the filter look when signed and the sign look otherwise.
 */
package com.melvetra.HunterCommon.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetra.HunterCommon.ExtraKeys;
import com.melvetra.HunterCommon.R;

class SignStateReceiver extends BroadcastReceiver
{

    final ActivitiesMainActiviy main;

    SignStateReceiver(ActivitiesMainActiviy mainactiviy)
    {
        super();
        main = mainactiviy;
    }

    public void onReceive(Context context, Intent intent)
    {
        if(ExtraKeys.GUILD_SIGN_IN.equals(intent.getStringExtra(ExtraKeys.SUB_VIEW)))
        {
            main.guildSigned = intent.getBooleanExtra(ExtraKeys.GUILD_SIGN_IN, false);
            if(main.guildSigned)
            	main.rightButton.setBackgroundResource(R.drawable.exchange_title_right_top_selector);
            	else
            		main.rightButton.setBackgroundResource(R.drawable.btn_guild_sign_selector);
        }
    }
}
