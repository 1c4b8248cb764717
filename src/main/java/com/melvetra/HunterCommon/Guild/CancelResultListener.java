/*
 * Click handler that ends the image-list screen and returns result code 1 with no data intent to
 * the activity that started it.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class CancelResultListener implements View.OnClickListener
{
    final TvScreenImageListActivity owner;
    
    CancelResultListener(TvScreenImageListActivity activity)
    {
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.setResult(0x1, null);
        this.owner.finish();
    }
}
