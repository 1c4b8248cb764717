/*
 * Downloads one file while showing its progress in a custom notification built from RemoteViews.
 * start2 shows the notification and runs DownloadTask on a new thread. Progress messages go to
 * NoticeHandler, which updates progress, progressText and the views, then shows the notification
 * again. The fields are package-visible so DownloadTask and NoticeHandler can read and change this
 * shared state.
 */
package com.melvetra.HunterCommon.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.melvetra.HunterCommon.R;

public class DownloadNotice {

    private static final String TAG = "DownLoadNotice";
    final int notificationId;
    final Context context;
    final DownloadNotification notification;
    final RemoteViews remoteViews;
    final FileDownloader downloader;
    final String url;
    /**
     * Created without a looper argument, so it delivers on the looper of the thread that
     * constructs this notice.
     */
    final Handler handler = new NoticeHandler(this);
    private final String fileName;
    int progress = 0;
    int fileSize;
    String progressText;

    public DownloadNotice(Context mContext, String msg, String url, String filename, int id) {
        downloader = new FileDownloader(mContext);
        // msg is the text shown in the notification; the filename argument goes to the downloader
        // instead.
        fileName = msg;
        progress = 0;
        fileSize = 0;
        progressText = "0%";

        this.url = url;
        context = mContext;
        notificationId = id;
        log(mContext.getPackageName());

        remoteViews = new RemoteViews(
                mContext.getPackageName(), R.layout.download);
        remoteViews.setImageViewResource(R.id.DownLoadImage,
                android.R.drawable.stat_notify_sync);
        // The bar's maximum is 300, so NoticeHandler multiplies the percentage by three.
        remoteViews.setProgressBar(R.id.DownLoadPB, 300, progress, false);
        remoteViews.setTextViewText(R.id.DownLoadName, fileName);
        remoteViews.setTextViewText(R.id.downloadnum, progressText);

        notification = new DownloadNotification(mContext, msg);
        downloader.setFileName(filename);
    }

    static void log(String msg) {
        Log.i(TAG, msg);
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public void start2() {
        notification.showCustomNotification(remoteViews);
        new Thread(new DownloadTask(this)).start();
    }
}
