/*
 * Click handler that finishes the full-screen activity it holds, the same action as the back
 * handler, for any clicked view.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LVFullScreenCloseClickListener implements View.OnClickListener {
    final LVFullScreenActivity activity;

    LVFullScreenCloseClickListener(LVFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
