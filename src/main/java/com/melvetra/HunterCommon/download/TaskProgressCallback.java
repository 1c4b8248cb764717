/*
 * Each report becomes a new Message sent to task.notice.handler, so the progress is handled on the
 * thread that handler belongs to. The value passed is the running total of bytes received.
 */
package com.melvetra.HunterCommon.download;

import android.os.Message;

/**
 * Sends the bytes received so far to the notice's handler as what 1 with "size", which
 * NoticeHandler turns into the notification's progress.
 */
class TaskProgressCallback implements ProgressCallback {
    final DownloadTask task;

    TaskProgressCallback(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void reportProgress(int byteDownloaded) {
        Message msg = new Message();
        msg.what = 1;
        msg.getData().putInt("size", byteDownloaded);
        task.notice.handler.sendMessage(msg);
    }
}
