/*
 * Click handler that hides the live video activity's second tools panel with GONE, so the panel
 * also gives up its layout space.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoHideSecondViewClickListener implements View.OnClickListener {
    final LiveVideoActivity activity;

    LiveVideoHideSecondViewClickListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.secondToolsPanel.setVisibility(View.GONE);
    }
}
