/*
 * Click handler on the more screen that toggles the fans panel through the static call
 * LiveVideoActivity.toggleFansPanel.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoMoreActionClickListener implements View.OnClickListener {
    final LiveVideoMoreActivity activity;

    LiveVideoMoreActionClickListener(LiveVideoMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveVideoActivity.toggleFansPanel();
    }
}
