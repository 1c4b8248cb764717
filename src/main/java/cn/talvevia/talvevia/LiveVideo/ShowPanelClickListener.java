/*
 * Click handler that opens the actor popup anchored at the activity's second name view, regardless
 * of which view was clicked.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * 点击时弹出popup
 * 
 */
class ShowPanelClickListener implements View.OnClickListener
{
    final LiveVideoActivity activity;

    ShowPanelClickListener (final LiveVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (final View v)
    {
        this.activity.showActorPopup (this.activity.secondGirlNameView);
    }
}
