/*
 * Runs one download for DownloadCache.fetchFile on a background thread. It builds a downloader on
 * the cache's context and records the expected content length in requestId. It then attaches a
 * CacheDownloadCallback that reads requestId, owner and the downloader to finish the job.
 */
package com.melvetra.HunterCommon.util;

import com.melvetra.HunterCommon.interfaces.FileCacheListener;
import com.melvetra.HunterCommon.download.FileDownloader;

import java.io.File;

class CacheDownloadTask implements Runnable {

    private final String key;

    final DownloadCache owner;

    private final FileCacheListener callback;

    FileDownloader cache;

    /**
     * Expected length taken before the transfer. The callback compares progress against it and
     * resets it to -1 when done.
     */
    int requestId;

    private final File file;

    CacheDownloadTask(DownloadCache downloadCache, File file, String url, FileCacheListener cacheListener) {

        owner = downloadCache;
        this.file = file;

        key = url;
        callback = cacheListener;

        requestId = 0;
    }

    @Override
    public void run() {
        cache = new FileDownloader(owner.context);

        if(file != null){
            cache.setSaveDir(file);
        }

        try {

            cache.startDownload(key, 1);
            requestId = cache.getContentLength();

            // Attached only after requestId holds the length, because the callback compares
            // against it.
            cache.setListener(new CacheDownloadCallback(this, key, callback));
            cache.doDownload();

        } catch (Exception error) {
            // Any failure, including during setup, is reported as a null path on this background
            // thread.
            callback.onFileCached(key, null);
        }
    }

}
