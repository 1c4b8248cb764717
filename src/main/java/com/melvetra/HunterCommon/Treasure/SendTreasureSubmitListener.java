/*
 * Submit handler for sending. With no selected players it shows a confirm dialog with the
 * select_friend_null message. Otherwise it calls putNewRequest with 0 and a second argument chosen
 * from the activity's permission flags.
 */
package com.melvetra.HunterCommon.Treasure;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class SendTreasureSubmitListener implements View.OnClickListener {
    final SendTreasureActivity activity;
    
    SendTreasureSubmitListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(SendTreasureActivity.selectedIds.size()==0) {
         DialogHelper.showResourceConfirm(this.activity, R.string.server_request_title, R.string.select_friend_null,
         null);
        }
        else {
            // The second argument is 1 only when canUseForMe and canUseForOther are both false;
            // every other combination passes 2.
            if(!this.activity.canUseForMe) {
              if(!this.activity.canUseForOther) {
              this.activity.putNewRequest(0, 1);
              }
              else {
              this.activity.putNewRequest(0, 2);
              }
            }
            else {
              this.activity.putNewRequest(0, 2);
            }
        }
    }
}
