/*
 * Click handler that hides the activity's fans view with GONE, so the view also stops taking
 * layout space.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * view的点击隐藏
 * 
 */
class HideViewClickListener implements View.OnClickListener
{
    final LiveVideoActivity activity;

    HideViewClickListener (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        this.activity.fansView.setVisibility (View.GONE);
    }
}
