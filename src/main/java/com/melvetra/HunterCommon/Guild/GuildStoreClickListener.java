/*
 * Opens GuildStoreMainActivity for the guild shown in GuildInfoActivity, passing its id as "_id".
 * Clicks are ignored until the guild is loaded, or while its shopsCount is zero.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

class GuildStoreClickListener implements View.OnClickListener {
    final GuildInfoActivity activity;

    GuildStoreClickListener(GuildInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (activity.guild != null && activity.guild.shopsCount != 0 )
        {
            Intent intent = new Intent( activity, GuildStoreMainActivity.class );
            intent.putExtra("_id", activity.guild.id );
            activity.startActivity( intent );

        }
    }
}
