/*
 * Callbacks for a batch of downloads: the start of each file, overall percent progress, and one
 * end call that is either clean or with errors.
 */
package com.melvetra.HunterCommon.download;

public interface DownloadListener3 {
	public void onDownLoadStart(int fileTotal, int curFile) ;
	public void onDownLoadFinish();
	public void onDownLoadProgress(int percent);
	public void onDownLoadFinishWithError();
}
