package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final TreasureInfoActivity activity;
    
    ExitConfirmListener(TreasureInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only when the item's count has reached zero is the state set to removed (1) and the screen
        // closed. Otherwise only the dialog closes.
        if(this.activity.item.count==0) {
          this.activity.state.state = 1;
          this.activity.finish();
        }
        else {
         dialog.cancel();
        }
    }
}
