/*
 * Dialog button handler that leaves the live room: it cancels the dialog first and then finishes
 * the live video activity, so the dialog is gone before its activity closes.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.DialogInterface;

/**
 * 点击后关闭Dialog，结束Activity退出直播间
 * 
 */
class FinishDialogClickListener implements DialogInterface.OnClickListener
{
    final LiveVideoActivity activity;

    FinishDialogClickListener (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final DialogInterface dialog, final int which)
    {
        dialog.cancel ();
        this.activity.finish ();
    }
}
