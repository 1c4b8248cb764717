/*
 * Exit button listener: it closes the dialog, broadcasts the action "<package name>.quit", then
 * calls AppBasic.exitApp().
 */
package com.melvetra.HunterCommon.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvetra.HunterCommon.AppBasic;

//退出按钮的默认监听器
class ExitClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Intent intent = new Intent();
        intent.setAction(activity.getApplicationContext().getPackageName()+".quit");
        // Sent before exitApp() so receivers registered for that action get it while the app is
        // still running.
        activity.sendBroadcast(intent);
        AppBasic.exitApp();
    }
}
