/*
 * Click handler on the interactive screen that toggles the second tools panel through the static
 * call LiveVideoActivity.toggleSecondToolsPanel.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoInterActiveSecondActionClickListener implements View.OnClickListener {
    final LiveVideoInterActiveActivity activity;

    LiveVideoInterActiveSecondActionClickListener(LiveVideoInterActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LiveVideoActivity.toggleSecondToolsPanel();
    }
}
