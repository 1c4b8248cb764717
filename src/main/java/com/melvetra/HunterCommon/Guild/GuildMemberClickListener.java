/*
 * Opens GuildMemberActicity for the guild shown in GuildInfoActivity, passing its id as "_id".
 * Clicks do nothing until the guild is loaded, or while its memberCount is zero.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

class GuildMemberClickListener implements View.OnClickListener {

    final GuildInfoActivity activity;

    GuildMemberClickListener(GuildInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.guild != null && activity.guild.memberCount != 0 )
        {
            Intent intent = new Intent( activity, GuildMemberActicity.class );
            intent.putExtra("_id", activity.guild.id );
            activity.startActivity( intent );

        }
    }
}
