/*
 * Progress listener that finishes one cache download: once the reported count equals the length
 * its task recorded, it stores the saved file path in the owning cache's URL-to-path map and then
 * notifies the caller.
 */
package com.melvetra.HunterCommon.util;

import com.melvetra.HunterCommon.interfaces.FileCacheListener;
import com.melvetra.HunterCommon.download.ProgressCallback;

class CacheDownloadCallback implements ProgressCallback {

    final CacheDownloadTask task;
    private final String key;
    private final FileCacheListener callback;

    CacheDownloadCallback(CacheDownloadTask downloadTask, String url, FileCacheListener cacheListener) {
        task = downloadTask;
        key = url;
        callback = cacheListener;
    }

    @Override
    public void reportProgress(int contentLength) {
        if (task.requestId == contentLength) {
            // Setting -1 means a later report with the same count cannot store or notify twice.
            task.requestId = -1;
            task.owner.pathCache.put(key, task.cache.getFilePath());
            callback.onFileCached(key, task.cache.getFilePath());
        }
    }

}
