/*
 * Opens the first ad's link from the owning activity's ad space when the ad view is clicked.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

import com.melvetra.HunterCommon.util.Utility;

class AdClickListener implements View.OnClickListener
{
    final ShowGuildInfoActivity owner;
    
    AdClickListener(ShowGuildInfoActivity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A null or empty link is skipped, and the ad list must hold at least one entry when this
        // runs.
        if (!((this.owner.adSpace.ads.get(0)).link == null || (this.owner.adSpace.ads.get(0)).link.equals(""))) 
            Utility.openLink(this.owner, (this.owner.adSpace.ads.get(0)).link);
    }
}
