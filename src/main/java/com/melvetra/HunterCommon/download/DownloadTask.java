/*
 * Background body for DownloadNotice. It prepares the notice's downloader and stores the content
 * length as fileSize, which NoticeHandler divides by. It then attaches a TaskProgressCallback and
 * downloads. Any exception becomes an error message to NoticeHandler.
 */
package com.melvetra.HunterCommon.download;

import android.os.Message;

class DownloadTask implements Runnable {
    final DownloadNotice notice;

    DownloadTask(DownloadNotice notice) {
        this.notice = notice;
    }

    public void run() {
        try {
            notice.downloader.startDownload(notice.url, 1);
            notice.fileSize = notice.downloader.getContentLength();

            notice.downloader.setListener(new TaskProgressCallback(this));
            notice.downloader.doDownload();

        } catch (Exception e) {
            Message msg = new Message();
            msg.what = -1;
            msg.getData().putString("error", "下载失败");
            notice.handler.sendMessage(msg);
        }
    }
}
