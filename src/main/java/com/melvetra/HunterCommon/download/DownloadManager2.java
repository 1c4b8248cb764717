/*
 * Tracks a batch of file downloads run by FileCacheManager and turns its per-URL callbacks into
 * batch-level events for a DownloadListener3. startDownloads filters the given list in place,
 * builds one FileTask per remaining file, and then hands the list to the cache with this object as
 * the listener. Each callback looks up its task by URL and moves the task's state forward.
 * Progress is reported as a byte-weighted percent over all tasks. Once every task has ended, the
 * listener gets either a finish call or a finish-with-error call.
 */
package com.melvetra.HunterCommon.download;

import com.melvetra.HunterCommon.AppBasic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.FileDto;

public class DownloadManager2 implements DownloadListener2 {

	class FileTask extends FileDto {

		public FileTask(String url, String md5, Integer length) {
			super(url, md5, length);
		}

		public FileTask(FileDto file) {
			super(file.url, file.md5, file.length);
		}

		int downloadedBytes = 0;
		/**
		 * Holds one of the STATE_ constants below, set only by the download callbacks.
		 */
		int state = 0;
	};

	public static final int STATE_WAITING = 0;
	public static final int STATE_STARTED = 1;
	/**
	 * Set by onError, so it marks a file that ended without completing; getPendingFiles returns
	 * exactly these.
	 */
	public static final int STATE_DOWNLOADED = 2;
	public static final int STATE_COMPLETE = 3;

	ArrayList<FileTask> tasks = new ArrayList<FileTask>();
	ArrayList<FileTask> taskSlots = new ArrayList<FileTask>();
	FileCacheManager cache = FileCacheManager.getInstance(AppBasic.getInstance().getApplicationContext());

	public boolean startDownloads(ArrayList<FileDto> files) {
		tasks.clear();
		taskSlots.clear();
		// The caller's list is edited in place, so afterwards it holds only the files that were
		// queued.
		removeExisting(files);
		removeInvalid(files);
		removeDuplicates(files);
		for (FileDto file : files) {
			tasks.add(new FileTask(file));
			taskSlots.add(null);
		}
		// Returns false when every file was filtered out; in that case the listener receives no
		// callbacks at all.
		if (files.size() > 0) {
			cache.download(files, this);
			return true;
		} else return false;
	}

	private boolean isAllFinished() {
		for (FileTask t : tasks) {
			if (t.state != STATE_COMPLETE) return false;
		}
		return true;
	}

	private boolean isAllStarted() {
		for (FileTask t : tasks) {
			// WAITING and STARTED both fail the check, so this is true only once each task has
			// been through onError or onComplete.
			if (t.state <= STATE_STARTED) return false;
		}
		return true;
	}

	// calculate a weighted percent average
	private int getProgressPercent() {
		int current = 0;
		int max = 0;
		for (FileTask t : tasks) {
			switch (t.state) {
			case STATE_STARTED:
				current += t.downloadedBytes;
				break;
			case STATE_DOWNLOADED:
			case STATE_COMPLETE:
				current += t.length;
				break;
			}
			max += t.length;
		}
		// Failed and finished files count at full length. Example: one COMPLETE file of 100 bytes
		// and one STARTED file of 300 bytes with 150 read gives 250*100/400 = 62. The long cast
		// keeps current*100 from overflowing int. When no lengths are known, max is 0, so the
		// result is 100 if any bytes were counted and 0 otherwise.
		return (int) ((long) current * 100 / (max == 0 ? (current > 0 ? current : 1) : max));
	}

	public void removeDuplicates(List<FileDto> files) {
		for (int i = 0; i < files.size(); i++) {
			FileDto file = files.get(i);
			for (int j = i + 1; j < files.size(); j++) {
				FileDto compare = files.get(j);
				// URLs are compared exactly and the first occurrence is kept; j-- re-checks the
				// element that slid into position j.
				if (file.url.compareTo(compare.url) == 0) {
					files.remove(j);
					j--;
				}
			}
		}
	}

	public void removeExisting(List<FileDto> files) {
		for (int i = 0; i < files.size(); i++) {
			// Skips files whose cached copy already exists on disk, so they are not fetched again.
			String cached = cache.getCachedPath(files.get(i));
			if (cached != null) {
				if (new File(cached).exists()) {
					files.remove(i);
					i--;
				}
			}
		}
	}

	public void removeInvalid(List<FileDto> files) {
		for (int i = 0; i < files.size(); i++) {
			FileDto file = files.get(i);
			// Drops null entries and null or blank URLs, which would otherwise fail the URL
			// comparisons later.
			if (file == null || file.url == null || file.url.trim().length() == 0) {
				files.remove(i);
				i--;
			}
		}
	}

	private FileTask findTask(String url, ArrayList<FileTask> list) {
		for (FileTask t : list) {
			if (t.url.compareTo(url) == 0) return t;
		}
		return null;
	}

	DownloadListener3 listener;

	public void setListener(DownloadListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void onStart(String url) {
		FileTask task = findTask(url, tasks);
		// Callbacks for URLs that are not in this batch are ignored.
		if (task != null) {
			task.state = STATE_STARTED;
			if (listener != null) listener.onDownLoadStart(tasks.indexOf(task), tasks.size());
		}
	}

	private void checkFinished() {
		// While any task is still waiting or started, neither end call is made.
		if (isAllFinished()) {
			if (listener != null) listener.onDownLoadFinish();
		} else if (isAllStarted() && listener != null) listener.onDownLoadFinishWithError();
	}

	@Override
	public void onError(String url, String error) {
		FileTask task = findTask(url, tasks);
		if (task != null) {
			// An error still ends the task: it counts at full length in the percent and lets
			// checkFinished report the finish-with-error outcome.
			task.state = STATE_DOWNLOADED;
			checkFinished();
		}
	}

	@Override
	public void onComplete(String url, String filename) {
		FileTask task = findTask(url, tasks);
		if (task != null) {
			task.state = STATE_COMPLETE;
			task.downloadedBytes = task.length;
			checkFinished();
		}
	}

	@Override
	public void onProgress(String url, int lengthRead, int length) {
		FileTask task = findTask(url, tasks);
		if (task != null) {
			// A task whose length was unknown takes the total from the first progress report.
			if (task.length == 0) task.length = length;
			task.downloadedBytes = lengthRead;
			if (listener != null) listener.onDownLoadProgress(getProgressPercent());
		}
	}

	public String getCachedPath(FileDto file) {
		return cache != null ? cache.getCachedPath(file) : null;
	}

	public List<FileDto> getPendingFiles() {
		ArrayList<FileDto> pending = new ArrayList<>();
		for (FileTask t : tasks) {
			if (t.state == STATE_DOWNLOADED) pending.add(t);
		}
		return pending;
	}
}
