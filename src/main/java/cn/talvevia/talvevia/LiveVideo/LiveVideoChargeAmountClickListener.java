/*
 * Maps a click on one of the six preset amount views, or on the custom amount field, to an index
 * passed to the charge activity's selectAmount.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

import cn.talvevia.talvevia.R;

class LiveVideoChargeAmountClickListener implements View.OnClickListener {
    final LiveVideoChargeActivity activity;

    LiveVideoChargeAmountClickListener(LiveVideoChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Presets money0 to money5 give indexes 0 to 5, and the edit text gives 6; an unlisted id
        // is ignored. Resource ids work as case labels only while the R fields are compile-time
        // constants.
        switch(v.getId()) {
            case R.id.livevideo_charge_textview_money0:
                activity.selectAmount(0);
                break;
            case R.id.livevideo_charge_textview_money1:
                activity.selectAmount(1);
                break;
            case R.id.livevideo_charge_textview_money2:
                activity.selectAmount(2);
                break;
            case R.id.livevideo_charge_textview_money3:
                activity.selectAmount(3);
                break;
            case R.id.livevideo_charge_textview_money4:
                activity.selectAmount(4);
                break;
            case R.id.livevideo_charge_textview_money5:
                activity.selectAmount(5);
                break;
            case R.id.livevideo_charge_edittext_money:
                activity.selectAmount(6);
                break;
        }
    }
}
