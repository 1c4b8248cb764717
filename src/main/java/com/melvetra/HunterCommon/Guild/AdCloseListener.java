/*
 * Dismisses the ad on the owning activity by hiding the ad image and its close button, then
 * emptying the ad list.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class AdCloseListener implements View.OnClickListener
{
    final ShowGuildInfoActivity owner;
    
    AdCloseListener(ShowGuildInfoActivity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.adImage.setVisibility(View.GONE);
        this.owner.closeAdButton.setVisibility(View.GONE);
        this.owner.adSpace.ads.clear();
    }
}
