/*
 * Fetches one block of a file for FileDownloader. It asks the server for everything from
 * startOffset onward and writes the bytes into its own RandomAccessFile, which is already
 * positioned at that offset. It stops once blockSize bytes of the block are done. After each write
 * it reports the block's absolute position and the bytes just added back to the downloader. The
 * downloader polls isComplete, isStopped and getDownloadedLength, and a length of -1 tells it to
 * start a replacement thread.
 */
package com.melvetra.HunterCommon.download;

import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
	private static final String TAG = "DownloadThread";
	private URL url; // 下载路径
	private int blockSize, downloadedLength; // 每条线程下载的阈值和实际长度
	private int startOffset;// 记录该线程下载的起点位置
	private FileDownloader downloader;
	private RandomAccessFile file;
	private int threadIndex = -1;
	private boolean finished = false; // 标记该线程是否下载完毕
	private boolean stopped = false; // 标记该线程是否要停止

	public DownloadThread(FileDownloader downloader, URL url, RandomAccessFile file, int blockSize, int startOffset, int threadId) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.startOffset = startOffset;
		this.downloader = downloader;
		threadIndex = threadId;
		// 下载到的点 - 上个的结尾
		downloadedLength = (startOffset) - ((threadId - 1) * (blockSize));
		stopped = false;
		logInfo("Thread: " + threadIndex + " downLength:" + downloadedLength + " block:" + blockSize);
	}

	@Override
	public void run() {
		int thisendoffset = blockSize;
		try {
			// A block that is already fully fetched makes no request at all.
			if (downloadedLength < blockSize) {// 未下载完成
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				conn.setRequestProperty("Accept-Language", "zh-CN");
				conn.setRequestProperty("Referer", url.toString());
				conn.setRequestProperty("Charset", "UTF-8");
				// The range is open-ended, so the server sends to end of file; the loop below cuts
				// reading off at the block boundary.
				conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
				conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				conn.setRequestProperty("Connection", "Keep-Alive");
				InputStream inStream = conn.getInputStream();
				int numread;
				// Uses a read size no larger than the block: 1024, 10 or 1 bytes.
				if (this.blockSize > 1024) {
					numread = 1024;
				} else if (this.blockSize > 10) {
					numread = 10;
				} else {/* default: 1 */
					numread = 1;
				}
				byte[] buffer = new byte[numread];
				logInfo("Thread: " + threadIndex + " Location:" + startOffset + " StartDownLoad downLength:" + downloadedLength);
				while (downloadedLength < blockSize) {
					int offset = inStream.read(buffer, 0, numread);
					if (offset == -1) break;
					// The stop flag is checked after a read, so bytes from that last read are
					// dropped and not written.
					if (stopped == true) break;
					file.write(buffer, 0, offset);
					downloadedLength += offset;
					// Saves the absolute file position reached, which is what a replacement thread
					// seeks to.
					downloader.saveBlockProgress(threadIndex, (blockSize * (threadIndex - 1) + downloadedLength));
					// 将当前线程下载长度数据传给下载文件处理类
					downloader.updateProgress(offset);
					thisendoffset = blockSize - downloadedLength;
					// Shrinks the last read so it cannot cross into the next block. For example,
					// with blockSize 1000 and 990 done, numread becomes 10.
					if (thisendoffset < numread) {
						numread = thisendoffset;
					}
				}
				file.close();
				inStream.close();
				logInfo("Thread: " + threadIndex + " DownLoad OK!");
				// A stopped thread is not marked finished, so doDownload sees it as stopped rather
				// than complete.
				if (!stopped) finished = true;
				this.interrupt();
			}
		} catch (Exception e) {
			// -1 is the failure signal that doDownload checks before restarting this block.
			downloadedLength = -1;
			logInfo("线程" + threadIndex + ":" + e);
		}
	}

	private static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * Forces isComplete to return true and clears any stop request.
	 */
	public void markFinished() {
		finished = true;
		stopped = false;
	}

	/**
	 * 下载是否完成
	 */
	public boolean isComplete() {
		return finished || downloadedLength == blockSize;
	}

	/**
	 * 获取当前线程下载的长度
	 */
	public long getDownloadedLength() {
		return downloadedLength;
	}

	/**
	 * 停止该线程后下次就不会在下载了
	 */
	public void requestStop() {
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}
}
