/*
 * Click handler that opens the recharge screen by starting LiveVideoChargeActivity from the live
 * video activity with an explicit intent and no extras, leaving the live activity beneath it.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Intent;
import android.view.View;

/**
 * 打开充值Activity
 * 
 */
class OpenChargeClickListener implements View.OnClickListener
{
    final LiveVideoActivity activity;

    OpenChargeClickListener (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        final Intent intent = new Intent (this.activity,
                LiveVideoChargeActivity.class);
        this.activity.startActivity (intent);
    }
}
