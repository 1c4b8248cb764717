/*
 * Runs all of a DownloadManager's URLs on the current thread in two passes and turns each outcome
 * into a Message for the manager's handler. The first pass prepares one FileDownloader per URL and
 * attaches a ProgressReporter. The second pass downloads them one after another. Each URL ends
 * with exactly one error or finished message.
 */
package com.melvetra.HunterCommon.download;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class DownloadRunnable implements Runnable {
    final DownloadManager manager;

    DownloadRunnable(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<FileDownloader> downloaders = new ArrayList<FileDownloader>();
        for (String item : manager.urls) {
            try {
                Message msg = new Message();
                msg.what = 1; // started
                msg.obj = item;
                manager.handler.sendMessage(msg);

                // A URL that fails during preparation gets an error message and is left out of the
                // second pass.
                FileDownloader downloader = new FileDownloader(manager.context);
                downloader.startDownload(item, 1);
                ProgressCallback callback = new ProgressReporter(this).configure(item, downloader.getContentLength());
                // Sends a progress of 0 out of the content length before any bytes arrive.
                callback.reportProgress(0);
                downloader.setListener(callback);

                downloaders.add(downloader);
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = -1; // error
                msg.getData().putString("error", "下载失败");
                msg.getData().putString("url", item);
                manager.handler.sendMessage(msg);
            }
        }

        for (FileDownloader item : downloaders) {
            try {
                // Downloads run one at a time; a failure sends an error message and moves on to
                // the next downloader.
                item.doDownload();
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = -1; // error
                msg.getData().putString("error", "下载失败");
                msg.getData().putString("url", item.getUrl());
                manager.handler.sendMessage(msg);

                continue;
            }

            Message msg = new Message();
            msg.what = 0; // finished
            msg.getData().putString("url", item.getUrl());
            msg.getData().putString("file", item.getFilePath());
            manager.handler.sendMessage(msg);
        }
    }
}
