/*
 * Click handler that closes the full-screen activity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

class LVFullScreenBackClickListener implements View.OnClickListener {
    final LVFullScreenActivity activity;

    LVFullScreenBackClickListener(LVFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
