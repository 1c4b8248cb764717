/*
 * Downloads a list of URLs on one background thread through DownloadRunnable. DownloadRunnable
 * sends status messages to a ManagerHandler bound to the main looper, and that handler calls the
 * listener, so every listener callback runs on the main thread. setListener must be called before
 * start3, because the handler uses the listener field without a null check.
 */
package com.melvetra.HunterCommon.download;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步下载文件
 */
public class DownloadManager {

    private static final int STATUS_ERROR = -1;
    private static final int STATUS_FINISHED = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PROGRESS = 2;
    private static final String TAG = "DownLoadManager";
    final Context context;
    List<String> urls = new ArrayList<String>();
    Handler handler;
    DownloadListener2 listener;
    private String token;

    public DownloadManager(Context context, List<String> urls) {
        this.context = context;
        // The URLs are copied, so later changes to the caller's list do not affect this download.
        this.urls.addAll(urls);
        FileDownloader downloader = new FileDownloader(context);
        this.token = downloader.getSaveDirPath();
        handler = new ManagerHandler(this, context.getMainLooper());
    }

    public String getToken() {
        return this.token;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void start3() {
        new Thread(new DownloadRunnable(this)).start();
    }
}
