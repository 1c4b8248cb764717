/*
 * Click handler that hides the activity's tools panel with GONE, which removes it from the layout
 * as well as from sight.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoHideViewClickListener implements View.OnClickListener {
    final LiveVideoActivity activity;

    LiveVideoHideViewClickListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toolsPanel.setVisibility(View.GONE);
    }
}
