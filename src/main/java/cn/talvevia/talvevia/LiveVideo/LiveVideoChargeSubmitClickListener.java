package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

/**
 * Submit only calls showAmountError; this listener sends no charge itself.
 */
class LiveVideoChargeSubmitClickListener implements View.OnClickListener {
    final LiveVideoChargeActivity activity;

    LiveVideoChargeSubmitClickListener(LiveVideoChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAmountError();
    }
}
