/*
 * Applies DownloadNotice progress messages: what 1 carries a byte count under size, and what -1
 * carries an error text.
 */
package com.melvetra.HunterCommon.download;

import android.os.Handler;
import android.os.Message;

import com.melvetra.HunterCommon.R;

class NoticeHandler extends Handler {
    final DownloadNotice notice;

    NoticeHandler(DownloadNotice notice) {
        super();
        this.notice = notice;
    }

    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {

            switch (msg.what) {
                case 1:
                    int size = msg.getData().getInt("size");
                    notice.progress = size;
                    // Float division: 500 of 2000 bytes gives 0.25, result 25, text 25% and bar
                    // value 75 of 300. With fileSize 0 and size 0 the ratio is NaN and result
                    // becomes 0.
                    float num = (float) notice.progress / notice.fileSize;
                    int result = (int) (num * 100);
                    notice.progressText = result + "%";
                    DownloadNotice.log("process:" + notice.progressText);
                    // Once size reaches fileSize, the file is opened and the notification
                    // cancelled; a size of 0 never counts as finished.
                    if (notice.fileSize <= size && size > 0) {
                        notice.notification.openByMode(notice.context, notice.downloader.getFilePath(), notice.notificationId);
                        notice.notification.cancelNotification();
                    } else {
                        notice.remoteViews.setProgressBar(R.id.DownLoadPB, 300, result * 3, false);
                        notice.remoteViews.setTextViewText(R.id.downloadnum, notice.progressText);
                        notice.notification.showCustomNotification(notice.remoteViews);
                    }
                    break;
                case -1:
                    String error = msg.getData().getString("error");
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
