/*
 * Button listener that only cancels its dialog; showTwoButtons uses it when the confirm listener
 * is null.
 */
package com.melvetra.HunterCommon.util;

import android.content.DialogInterface;

//隐藏一个默认的按钮监听器
class DefaultCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
