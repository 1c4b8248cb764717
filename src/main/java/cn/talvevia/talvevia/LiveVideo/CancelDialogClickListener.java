/*
 * Dialog button handler that only cancels the dialog, so the live video activity and its room stay
 * open.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;

/**
 * 点击后关闭Dialog，不退出直播间
 * 
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    final LiveVideoActivity activity;

    CancelDialogClickListener (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final DialogInterface dialog, final int which)
    {
        dialog.cancel ();
    }
}
