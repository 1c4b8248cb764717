package com.melvetra.HunterCommon.util;

import android.content.DialogInterface;

//升级--隐藏一个默认的按钮监听器
class UpgradeCancelListener implements DialogInterface.OnClickListener {
    /**
     * Only cancels; the fallback when showUpgradeDialog gets no confirm listener.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
