package cn.talvevia.talvevia.LiveVideo;

import android.view.View;

import com.melvetra.HunterCommon.Third.Payment.PaymentManager;

/**
 * Submit checks the amount (showAmountError) and starts the recharge for a valid one.
 */
class LiveVideoChargeSubmitClickListener implements View.OnClickListener {
    final LiveVideoChargeActivity activity;

    LiveVideoChargeSubmitClickListener(LiveVideoChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAmountError();
        // A valid amount goes on to the recharge, whose own dialogs report how it ends.
        if (activity.getSelectedAmount() >= 10)
            PaymentManager.getInstance().startRecharge(activity, String.valueOf(activity.getSelectedAmount()), null);
    }
}
