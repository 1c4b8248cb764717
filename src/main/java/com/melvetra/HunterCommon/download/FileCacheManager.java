/*
 * Serves files by URL from a local cache, downloading the ones it cannot find and sharing each
 * in-flight download among all callers that ask for the same URL. download resolves each file
 * through getCachedPath, which tries bundled assets, then the SQLite record, then a checksum
 * search of the cache folders. The rest go into the pending map keyed by URL, and URLs no
 * DownloadManager owns yet go to a new one. DispatchListener receives that manager's events,
 * passes them to the pending entry's callbacks, and on completion checks the MD5, records the path
 * and drops the entry.
 */
package com.melvetra.HunterCommon.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.FileUtils;

import th.ellazo.service2.dto.FileDto;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileCacheManager {

    /**
     * URLs with this prefix name files bundled in the app's assets; the rest of the URL is the
     * asset path.
     */
    final static String BASE_URL = "http://local.assets.example/";
    final static int MAX_THREADS = 5;
    private static final String TAG = "DownLoadManager";
    private static final String CACHE_SUFFIX = "_FILECACHE";
    static FileCacheManager instance = null;
    private final Context context;
    List<DownloadManager> tasks = new ArrayList<DownloadManager>();
    HashMap<String, PendingDownload> pending = new HashMap<String, PendingDownload>();
    DownloadListener2 listener;
    Handler handler;
    DispatchListener dispatchListener;
    CacheDbHelper cacheDb;

    private FileCacheManager(Context context) {
        this.context = context;

        this.dispatchListener = new DispatchListener();
        cacheDb = new CacheDbHelper(context, getCacheDirectory() + "/" + CACHE_SUFFIX, null, 1);
    }

    /**
     * Lazily creates the single instance from the application context, so it does not hold a
     * passed Activity; later calls ignore their context.
     */
    public static FileCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileCacheManager(context.getApplicationContext());
        }

        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.closeCache();
        }
    }

    public void download(List<FileDto> files, DownloadListener2 listener) {
        //记录回调函数
        for (int i = 0; i < files.size(); i++) {
            FileDto item = files.get(i);
            //验证是否已经下载完成
            String savedPath = getCachedPath(item);
            // Cached files are reported at once, on the calling thread, and removed from the
            // caller's list. i-- keeps the loop on the element that shifted into slot i; with [A
            // cached, B], A is removed and i returns to 0 for B.
            if (savedPath != null) {
                listener.onComplete(item.url, savedPath);
                files.remove(i);
                i--;
            } else {//验证是否在下载队列中
                PendingDownload result = pending.get(item.url);
                if (result != null) {
                    List<DownloadListener2> list = result.callbacks;
                    // A listener already waiting on this URL is not added again, so it gets each
                    // callback once.
                    if (list.indexOf(listener) < 0) {
                        list.add(listener);
                    }
                } else {
                    PendingDownload item2 = new PendingDownload();
                    item2.callbacks = new ArrayList<DownloadListener2>();
                    item2.callbacks.add(listener);
                    item2.dto = item;
                    pending.put(item.url, item2);
                }
            }
        }

        // Only uncached URLs that no earlier manager is downloading go to this manager; each result
        // fans out to all listeners registered for that URL.
        List<String> urls = new ArrayList<String>();
        for (FileDto item : files) {
            PendingDownload entry = pending.get(item.url);
            if (entry != null && entry.task == null && !urls.contains(item.url)) {
                urls.add(item.url);
            }
        }
        DownloadManager manager = new DownloadManager(context, urls);
        for (String url : urls) {
            // Marking the entry as owned keeps a later download call from starting a second
            // transfer of the same URL.
            pending.get(url).task = manager;
        }
        manager.setListener(this.dispatchListener);
        manager.start3();
    }

    public void download(FileDto file, DownloadListener2 listener) {
        ArrayList<FileDto> files = new ArrayList<FileDto>();
        files.add(file);
        this.download(files, listener);
    }

    /**
     * False when the file is missing, checksum is null, the digest differs in any character
     * including letter case, or reading fails.
     */
    private boolean verifyChecksum(String filePath, String checksum) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                String filemd5 = FileUtils.md5File(filePath);
                if (checksum != null && filemd5.compareTo(checksum) == 0) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public String getCachedPath(FileDto dto) {
        String path = null;

        // For example, BASE_URL followed by img/a.png copies the asset img/a.png; if that yields
        // no file, the lookup goes on to the database.
        if (dto.url.startsWith(BASE_URL)) {//自带资源文件
            path = FileUtils.copyAssetToCache(context, dto.url.substring(BASE_URL.length()));
            if (path != null && new File(path).exists()) {
                return path;
            }
        }

        CacheDbHelper.CacheRecord record = this.cacheDb.findByUrl(dto.url);
        if (record != null) {
            if (record.path != null) {//没有校验
                // With no expected MD5, the stored path is returned as is, without checking that
                // the file still exists.
                if (dto.md5 == null || dto.md5.trim().length() == 0) {
                    return record.path;
                }
            }
            if (verifyChecksum(record.path, dto.md5)) {
                return record.path;
            }
            // A record whose file fails the check is dropped, together with its file, before the
            // local search.
            if (record.path != null) {
                this.removeRecord(dto.url);
            }
        }

        path = findLocalFile(dto);

        return path;
    }

    /**
     * 按照 checksum 查找，返回查找到的路径
     * 查找内置文件与下载文件，不进行记录
     */
    public String findLocalFile(FileDto dto) {
        // The file name is the text after the last slash, so a URL ending in /files/a.zip gives
        // a.zip; a URL ending in a slash gives an empty name and returns null.
        String filename = dto.url.toString().substring(dto.url.toString().lastIndexOf('/') + 1);
        if (filename == null || filename.trim().length() == 0) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<String>();
        //首先查询assets内置文件
        String url = FileUtils.copyAssetToCache(context, filename);
        if (url != null) {
            urls.add(url);
        }
        //查找下载目录
        if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0) {
            File file = context.getExternalCacheDir();
            if (file != null) {
                urls.add(file.getPath() + "/" + filename);
            }
        }
        urls.add(context.getCacheDir().getPath() + "/" + filename);

        // Candidates are tried in order: asset copy, external cache, internal cache. Only one
        // whose MD5 matches is returned, so a dto without md5 never matches here.
        for (String item : urls) {
            File file = new File(item);
            if (file.exists()) {
                if (verifyChecksum(item, dto.md5)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void saveRecord(String url, String path) {
        this.cacheDb.saveRecord(url, path);
    }

    public void removeRecord(String url) {
        // Deletes the row first, then the file at the path the row held.
        String path = this.cacheDb.removeByUrl(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void closeCache() {
        if (cacheDb != null) {
            cacheDb.close();
        }
    }

    /**
     * Builds a name from the current time in milliseconds and appends underscores until the name
     * is unused; if .../12345 exists, .../12345_ is tried. The file itself is not created.
     */
    public String createTempPath() {
        String parent = this.getCacheDirectory();
        String name = parent + "/" + System.currentTimeMillis();
        File file = new File(name);
        while (file.exists()) {
            name += "_";
            file = new File(name);
        }
        return name;
    }

    public String getCacheDirectory() {
        if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) == 0) {
            File extFile = context.getExternalCacheDir();
            if (extFile != null) {
                return extFile.getPath();
            }
        }
        return context.getCacheDir().getPath();
    }

    class DispatchListener implements DownloadListener2 {

        public void onStart(String url) {
            // Start and progress look the entry up without removing it; error and completion
            // remove it, so a later request for the URL starts a new download.
            PendingDownload downloads = pending.get(url);
            if (downloads != null) {
                for (DownloadListener2 callback : downloads.callbacks) {
                    callback.onStart(url);
                }
            }
        }

        public void onError(String url, String error) {
            PendingDownload downloads = pending.remove(url);
            if (downloads != null) {
                for (DownloadListener2 callback : downloads.callbacks) {
                    callback.onError(url, error);
                }
            }
        }

        public void onComplete(String url, String file) {
            PendingDownload downloads = pending.remove(url);
            if (downloads != null) {
                // An empty or blank md5 skips verification. Otherwise a mismatch reports an error
                // to every callback and the path is not recorded.
                if (downloads.dto.md5 == null || downloads.dto.md5.trim().length() == 0 || verifyChecksum(file, downloads.dto.md5)) {
                    saveRecord(url, file);
                    for (DownloadListener2 callback : downloads.callbacks) {
                        callback.onComplete(url, file);
                    }
                } else {
                    String error = AppBasic.getInstance().getResources().getString(R.string.file_valid_failed);
                    for (DownloadListener2 callback : downloads.callbacks) {
                        callback.onError(url, error);
                    }
                }
            }
        }

        public void onProgress(String url, int status, int total) {
            PendingDownload downloads = pending.get(url);
            if (downloads != null) {
                for (DownloadListener2 callback : downloads.callbacks) {
                    callback.onProgress(url, status, total);
                }
            }
        }
    }

    /**
     * One in-flight URL: its waiting listeners, the manager downloading it (null until assigned)
     * and the dto whose md5 is checked on completion.
     */
    class PendingDownload {
        List<DownloadListener2> callbacks;
        DownloadManager task;
        FileDto dto;
    }
}
