/*
 * Remembers where downloaded files were saved, keyed by URL, and downloads any URL not yet cached.
 * fetchFile answers from pathCache or runs a CacheDownloadTask on a new thread. That task's
 * callback fills pathCache when the download completes.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;

import com.melvetra.HunterCommon.interfaces.FileCacheListener;

import java.io.File;
import java.util.HashMap;

public class DownloadCache {
    Context context;

    /**
     * Created on the first getInstance call; later calls return it and ignore their context.
     */
    static DownloadCache instance = null;

    HashMap<String, String> pathCache = new HashMap<String, String>();

    DownloadCache(Context context) {
        // Only the application context is kept, so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static DownloadCache getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCache(context);
        }

        return instance;
    }

    //获取cache的文件存储地址
    public String getPath(String url) {
        return pathCache.get(url);
    }

    //已缓存且文件存在时直接返回路径，否则在后台线程中下载
    public void fetchFile(String url, FileCacheListener listener, File file) {
        // A cached path is answered at once, on the caller's thread, only while its file still
        // exists. A stale entry is dropped and the file is fetched again.
        String path = pathCache.get(url);
        if (path != null) {
            File f = new File(path);
            if (f.exists()) {
                listener.onFileCached(url, path);
                return;
            } else {
                pathCache.remove(url);
            }
        }

        // Each miss starts its own thread, so two calls for the same URL before the first finishes
        // both download.
        new Thread(new CacheDownloadTask(this, file, url, listener)).start();
    }
}
