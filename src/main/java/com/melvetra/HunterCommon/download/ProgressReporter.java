/*
 * Sends progress for one URL to the DownloadManager's handler as what 2, with bytes in arg1, total
 * in arg2 and the URL in obj.
 */
package com.melvetra.HunterCommon.download;

import android.os.Message;

class ProgressReporter implements ProgressCallback {
    private int total;
    private String url;
    final DownloadRunnable task;

    ProgressReporter(DownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void reportProgress(int progress) {
        Message msg = new Message();
        msg.what = 2; // progress
        msg.arg1 = progress;
        msg.arg2 = total;
        msg.obj = url;
        task.manager.handler.sendMessage(msg);
    }

    /**
     * Returns this so it can be configured and used in one expression.
     */
    public ProgressCallback configure(String url, int total) {
        this.url = url;
        this.total = total;
        return this;
    }
}
