/*
 * Turns status Messages from DownloadRunnable and ProgressReporter into DownloadListener2 calls on
 * the main looper. For what -1 it reads url and error from the Bundle, and for 0 it reads url and
 * file from the Bundle. For 1 and 2 it takes the URL from obj, with arg1 and arg2 as progress and
 * total.
 */
package com.melvetra.HunterCommon.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ManagerHandler extends Handler {
    final DownloadManager manager;

    ManagerHandler(DownloadManager manager, Looper mainLooper) {
        super(mainLooper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case -1: // error
                    manager.listener.onError(data.getString("url"), data.getString("error"));
                    break;
                case 0: // finished
                    final String url = data.getString("url");
                    final String file = data.getString("file");
                    manager.listener.onProgress((String) msg.obj, 0, 1);
                    // onComplete is posted rather than called, so it runs in a later pass of the
                    // main looper, after messages already queued.
                    post(new CompleteNotifier(this, url, file));
                    break;
                case 1: // started
                    manager.listener.onStart((String) msg.obj);
                    break;
                case 2: // progress
                    manager.listener.onProgress((String) msg.obj, msg.arg1, msg.arg2);
                    break;
            }

        }
        super.handleMessage(msg);
    }
}
