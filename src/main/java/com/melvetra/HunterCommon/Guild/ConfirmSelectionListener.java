/*
 * Confirms the image picks by putting the accumulated selected ids and urls into a result intent
 * with code 6, then closing the screen. The ids and urls come from static collections on
 * TvScreenImageListActivity.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

class ConfirmSelectionListener implements View.OnClickListener
{
    final TvScreenImageListActivity owner;
    
    ConfirmSelectionListener(TvScreenImageListActivity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(this.owner, GuildCommentReplyActvity.class);
        intent.putExtra("select_tv_images_id", TvScreenImageListActivity.selectedIdsAll);
        intent.putExtra("select_tv_images_paths", TvScreenImageListActivity.selectedUrlsAll);
        this.owner.setResult(0x6, intent);
        this.owner.finish();
    }
}
