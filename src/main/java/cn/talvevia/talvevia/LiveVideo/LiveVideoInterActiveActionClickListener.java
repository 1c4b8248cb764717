/*
 * Click handler on the interactive screen that toggles the tools panel through the static call
 * LiveVideoActivity.toggleToolsPanel.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoInterActiveActionClickListener implements View.OnClickListener {
    final LiveVideoInterActiveActivity activity;

    LiveVideoInterActiveActionClickListener(LiveVideoInterActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveVideoActivity.toggleToolsPanel();
    }
}
