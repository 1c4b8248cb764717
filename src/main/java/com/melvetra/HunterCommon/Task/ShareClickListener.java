/*
 * Opens the share panel for a finished task. It sets the launcher flag, fills the panel with the
 * result's share info as both text and image URL, clears the link, and shows the panel over the
 * content view.
 */
package com.melvetra.HunterCommon.Task;

import android.util.Log;
import android.view.View;

import com.melvetra.HunterCommon.util.AppPrefs;

class ShareClickListener implements View.OnClickListener {
    final TaskFinishedActivity activity;

    ShareClickListener(TaskFinishedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppPrefs.setLauncherFlag(activity, "task_finsh_launcher",
                true);


        Log.i("share_debug", "bottom.findViewById(R.id.share).setOnClickListener(new OnClickListener()");

        this.activity.shareDialog.link = null;

        Log.i("share_debug", this.activity.taskResult.shareInfo);
        this.activity.shareDialog.text = this.activity.taskResult.shareInfo;
        this.activity.shareDialog.imageUrl = this.activity.taskResult.shareInfo;
        // image is cleared only after shareByOther has run.
        this.activity.shareDialog.shareByOther();
        this.activity.shareDialog.image = null;

        this.activity.shareHelper.showSharePanel(this.activity.shareDialog, android.R.id.content);

    }
}
