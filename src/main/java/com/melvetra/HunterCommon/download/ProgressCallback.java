/*
 * Receives the number of bytes downloaded so far for one file.
 */
package com.melvetra.HunterCommon.download;

public interface ProgressCallback {
    void reportProgress(int byteDownloaded);
}
