/*
 * Dialog button handler for the image-list screen that just cancels its dialog, whichever button
 * was pressed.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final TvScreenImageListActivity owner;
    
    CancelDialogListener(TvScreenImageListActivity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
