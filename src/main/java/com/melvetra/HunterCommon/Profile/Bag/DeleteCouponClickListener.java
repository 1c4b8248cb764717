/*
 * Starts coupon deletion in two steps. The click opens a confirmation dialog that carries
 * couponId, and that dialog's confirm listener sends the delete request.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteCouponClickListener implements View.OnClickListener {
    final BagMainActivity activity;
    private final String couponId;

    DeleteCouponClickListener(BagMainActivity act, String couponId) {
        this.activity = act;
        this.couponId = couponId;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.showResourceTwoButtons(activity, R.string.server_request_title,
                R.string.delete_coupon, new DeleteCouponConfirmListener(this, couponId), null);
        // The operation dialog that led here is closed after the confirmation opens. Nothing
        // happens if the activity has none.
        if (activity.operationDialog != null) {
            activity.operationDialog.cancel();
        }
    }
}
