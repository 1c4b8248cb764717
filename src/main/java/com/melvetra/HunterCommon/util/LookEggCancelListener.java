package com.melvetra.HunterCommon.util;

import android.content.DialogInterface;

//看看蛋蛋--隐藏一个默认的按钮监听器
class LookEggCancelListener implements DialogInterface.OnClickListener {
    /**
     * Only cancels; the fallback when showEggDialog gets no confirm listener.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
