/*
 * Click handler that ends the main live video activity by calling finish on it.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LiveVideoFinishClickListener implements View.OnClickListener {
    final LiveVideoActivity activity;

    LiveVideoFinishClickListener(LiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
