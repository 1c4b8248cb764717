/*
 * Downloads one URL into a file by splitting it into equal byte ranges, each fetched by its own
 * DownloadThread writing into the shared target file. startDownload must run first: it requires
 * HTTP 200 and a positive length, chooses the file name, and computes blockSize. doDownload then
 * starts threads for the unfinished blocks and blocks its caller, polling until every thread is
 * complete or stopped and restarting any that failed. Threads report back through
 * saveBlockProgress, which stores each block's absolute position in progressMap, and
 * updateProgress, which adds to a shared total passed to the ProgressCallback.
 */
package com.melvetra.HunterCommon.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDownloader {
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_COMPLETE = 2;
	private static final String LOG_TAG = "FileDownloader";
	private static final String DOWNLOAD_DIR = "/download/";

	private File saveDir;
	private DownloadThread threads[];
	private URL url;
	private int blockSize;
	private int downloaded = 0;
	private int contentLength = 0;
	private String sourceUrl;
	private File targetFile;
	private String fileName;
	/**
	 * Keys are thread numbers starting at 1; values are absolute file positions, not lengths
	 * within a block.
	 */
	private final Map<Integer, Integer> progressMap = new ConcurrentHashMap<Integer, Integer>();// 缓存下载记录

	ProgressCallback listener;
	private final Context context;

	public FileDownloader(Context ctx) {
		super();
		context = ctx.getApplicationContext();
		// Downloads go into a download folder under the cache directory, which is created if it
		// does not exist.
		saveDir = new File(FileCacheManager.getInstance(ctx).getCacheDirectory() + DOWNLOAD_DIR);
		if (!saveDir.exists())
			saveDir.mkdirs();
	}

	/**
	 * Only the thread array is examined; the parameters are unused. Returns 2 when there are no
	 * threads or every non-null thread is complete, and 0 otherwise.
	 */
	public int checkStatus(int fileTotal, int curFile, String strUrl, String saveFilePath, int nStart, String strSaveFileName, String strIp) {
		int ret = 0;
		boolean isComp = true;
		if ((threads == null) || (threads.length < 1)) return 2;
		for (DownloadThread t : threads) {
			if (t != null && !t.isComplete()) {
				isComp = false;
				break;
			}
		}

		// ret == 2表示该次下载任务已经完成，否则任务在继续中
		if (isComp) ret = 2;
		return ret;
	}

	public String getUrl() {
		return sourceUrl;
	}

	public void setFileName(String fname) {
		fileName = fname;
	}

	public String getFileName() {
		return fileName;
	}

	public int getThreadCount() {
		return threads.length;
	}

	/**
	 * 设置文件要下载到哪个目录下，目录不存在时会被创建
	 */
	public void setSaveDir(File saveDir) {
		if (!saveDir.exists()) saveDir.mkdirs();
		this.saveDir = saveDir;
	}

	public String getSaveDirPath() {
		return saveDir.getPath();
	}

	/**
	 * 获取文件实际保存的完整路径
	 */
	public String getFilePath() {
		String path = saveDir.getPath() + "/" + fileName;
		return path;
	}

	public File getTargetFile() {
		return targetFile;
	}

	public int getContentLength() {
		return contentLength;
	}

	/**
	 * Synchronized because every DownloadThread calls it. The callback fires at most once per 200
	 * ms, so some totals are never reported here.
	 */
	protected synchronized void updateProgress(int downloadLength) {
		downloaded += downloadLength;
		if (listener != null && System.currentTimeMillis() - lastUpdateTime > 200) {
			lastUpdateTime = System.currentTimeMillis();
			listener.reportProgress(downloaded);
		}
	}

	long lastUpdateTime = 0;

	/**
	 * 把分块的已下载长度缓存
	 */
	protected void saveBlockProgress(int threadid, int pos) {
		progressMap.put(threadid, pos);
	}

	/**
	 * 连接下载地址，获取文件大小和保存的文件名
	 */
	public void startDownload(String strUrl, int threadCount) throws Exception {
		progressMap.clear();
		sourceUrl = strUrl;
		url = new URL(strUrl);
		downloaded = 0;
		logInfo(strUrl);
		contentLength = 0;
		threads = new DownloadThread[threadCount];
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(6 * 1000);
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		connection.setRequestProperty("Accept-Language", "zh-CN");
		connection.setRequestProperty("Referer", strUrl);
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.connect();
		logHeaders(connection);
		// Any status other than 200 aborts the download, including 206.
		if (connection.getResponseCode() == 200) {
			contentLength = connection.getContentLength();
		} else throw new RuntimeException("http code: 505");
		if (contentLength <= 0) { throw new RuntimeException("no found file size "); }
		String name = resolveFileName(connection);
		targetFile = new File(saveDir, name);
		logInfo("file name:" + targetFile);
		// The +1 makes the blocks cover the whole file. For example, 1000 bytes over 3 threads
		// gives blocks starting at 0, 334 and 668; the last block ends past the file end, where
		// the server's data simply runs out.
		blockSize = (contentLength / threads.length) + 1;
		if (progressMap.size() == threads.length) {
			for (int i = 0; i < threads.length; i++) {
				downloaded += (progressMap.get(i + 1) - (blockSize * i));
			}
			logInfo("down ok length:" + downloaded);
		}

	}

	private String resolveFileName(HttpURLConnection connection) {
		String filename;
		if (this.fileName != null) {
			filename = this.fileName;
		} else {
			// Uses the last URL path segment. Only when that is empty, as with a trailing slash,
			// is Content-Disposition searched.
			this.fileName = url.toString().substring(url.toString().lastIndexOf('/') + 1);
			if (this.fileName == null || "".equals(this.fileName.trim())) {
				for (int i = 0;; i++) {
					String mine = connection.getHeaderField(i);
					if (mine == null) {
						// If no Content-Disposition header is found, a random .tmp name is used.
						this.fileName = UUID.randomUUID() + ".tmp";
						break;
					}
					String key = connection.getHeaderFieldKey(i);
					if (key != null && "content-disposition".equals(key.toLowerCase())) {
						// The header value is lowercased before matching, so the returned name is
						// lowercase.
						Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
						if (m.find()) return baseName(m.group(1));
					}
				}
			}
			filename = this.fileName;
		}
		return filename;
	}

	private static String baseName(String name) {
		// Treats backslashes as separators too and keeps only the last segment, so
		// "..\x/report.pdf" becomes "report.pdf". Blank, "." or ".." become a random .tmp name.
		String base = new File(name.replace('\\', '/')).getName();
		if (base.trim().length() == 0 || ".".equals(base) || "..".equals(base)) return UUID.randomUUID() + ".tmp";
		return base;
	}

	public void setListener(ProgressCallback listener) {
		this.listener = listener;
	}

	/**
	 * 分块下载文件，等待所有线程结束后返回已下载的长度
	 */
	public int doDownload() throws Exception {
		try {
			// 建立缓存，以便断点续传
			if (progressMap.size() != threads.length) {
				logInfo("new this.data");
				progressMap.clear();
				for (int i = 0; i < threads.length; i++) {
					progressMap.put(i + 1, i * blockSize);
				}
			}
			int finishCount = 0;
			for (int i = 0; i < threads.length; i++) { // 开启线程进行下载
				int thischeckprogress = (progressMap.get(i + 1) - (blockSize * i));
				// Starts a thread only if its block is unfinished and its position is still before
				// the end of file.
				if ((thischeckprogress < blockSize) && (progressMap.get(i + 1) < contentLength)) {
					// Each thread gets its own file handle. setLength preallocates the full size
					// so writes at any offset land in place.
					RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
					if (contentLength > 0) randOut.setLength(contentLength);
					randOut.seek(progressMap.get(i + 1));
					threads[i] = new DownloadThread(this, url, randOut, blockSize, progressMap.get(i + 1), (i + 1));
					threads[i].setPriority(7);
					threads[i].start();
				} else {
					logInfo("the threads:" + i + "is ok!no start");
					threads[i] = null;
					finishCount++;
				}
			}
			if (finishCount < threads.length) {
				boolean noneStopped = true;// 没有线程被停止
				boolean notFinished = true;// 下载未完成
				while (notFinished) {// 循环判断所有线程是否完成下载
					// Checks all threads every 900 ms. The loop ends only when each thread is
					// null, complete or stopped.
					Thread.sleep(900);
					notFinished = false;// 假定全部线程下载完成
					for (int i = 0; i < threads.length; i++) {
						if (threads[i] != null && threads[i].isStopped()) noneStopped = false;
						if ((threads[i] != null) && (!threads[i].isComplete()) && (!threads[i].isStopped())) {
							notFinished = true;// 如果有一个以上的线程未完成
							// 如果下载失败,再重新下载
							if (threads[i].getDownloadedLength() == -1) {
								RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
								randOut.seek(progressMap.get(i + 1));
								threads[i] = new DownloadThread(this, url, randOut, blockSize, progressMap.get(i + 1), (i + 1));
								threads[i].setPriority(7);
								threads[i].start();
							}
						}
					}
				}
				// 通知目前已经下载完成的数据长度
				if (listener != null) listener.reportProgress(downloaded);
				if (noneStopped) {
					logInfo("delete:sql");
				}
			}
		} catch (Exception e) {
			logInfo("download:" + e.toString());
			throw new Exception("下载失败");
		}
		// Returns the byte total built up through updateProgress.
		return downloaded;
	}

	/**
	 * 获取Http响应头字段
	 */
	public static Map<String, String> getResponseHeaders(HttpURLConnection http) {
		Map<String, String> header = new LinkedHashMap<String, String>();
		// Reads headers by index until a null value. A null key, such as the status line's, is
		// stored as a null map key, and a repeated key keeps its last value.
		for (int i = 0;; i++) {
			String mine = http.getHeaderField(i);
			if (mine == null) break;
			header.put(http.getHeaderFieldKey(i), mine);
		}
		return header;
	}

	/**
	 * 打印Http头字段
	 */
	public static void logHeaders(HttpURLConnection http) {
		Map<String, String> headers = getResponseHeaders(http);
		Iterator<Entry<String, String>> it = headers.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			String key = entry.getKey() != null ? entry.getKey() + ":" : "";
			logInfo(key + entry.getValue());
		}
	}

	/**
	 * 关闭所有下载线程
	 */
	public void stopAll() {
		// Only sets each thread's stop flag; threads notice it after their next read. Throws if
		// startDownload has not created the thread array.
		for (DownloadThread t : threads) {
			if (t != null) t.requestStop();
		}
	}

	private static void logInfo(String msg) {
		Log.i(LOG_TAG, msg);
	}
}
