/*
 * Confirm button of the delete-coupon dialog. It closes the dialog, then sends request id 4
 * through the originating click listener's activity with the coupon id as argument.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.DialogInterface;

class DeleteCouponConfirmListener implements DialogInterface.OnClickListener {
    final DeleteCouponClickListener parent;
    private final String couponId;

    DeleteCouponConfirmListener(DeleteCouponClickListener parent, String couponId) {
        this.parent = parent;
        this.couponId = couponId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        parent.activity.putNewRequest(0, 4, couponId);
    }
}
