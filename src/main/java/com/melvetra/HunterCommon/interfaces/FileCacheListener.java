package com.melvetra.HunterCommon.interfaces;

/**
 * 异步缓存文件完成后通知
 */
public interface FileCacheListener {
	/**
	 * 回调：文件缓存完成
	 * @param url 原始地址
	 * @param fileName 缓存到本地后的文件名
	 */
	public void onFileCached(String url, String fileName);
}
