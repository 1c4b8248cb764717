/*
 * Two hooks called in order: background work first, then completion.
 */
package General.task;

/**
 * 后台任务的回调：doInBackground在工作线程运行，onComplete随后在UI线程运行。
 */
public interface TaskCallback {
	public void doInBackground();

	public void onComplete();
}
