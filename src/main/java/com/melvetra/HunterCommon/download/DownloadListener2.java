/*
 * Callbacks for one URL's download: start, progress counts, error message, and saved file path.
 */
package com.melvetra.HunterCommon.download;

public interface DownloadListener2 {

    void onStart(String url);

    void onProgress(String url, int status, int total);

    void onError(String url, String error);

    void onComplete(String url, String file);
}
