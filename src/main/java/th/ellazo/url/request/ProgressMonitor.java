/*
 * Callback contract for upload progress. RequestBuilder.upload stores one, and getMonitor hands it
 * on to whatever writes the request body.
 */
package th.ellazo.url.request;

/**
 * 上传进度的接收者：beginTask 给出总字节数，worked 给出每次写出的字节数，done 在请求体写完时调用；
 * isCanceled 为 true 时停止上传。
 */
public interface ProgressMonitor {
	void beginTask(String name, int totalWork);

	void done();

	void internalWorked(double work);

	boolean isCanceled();

	void setCanceled(boolean value);

	void setTaskName(String name);

	void subTask(String name);

	void worked(int work);
}
