/*
 * A Runnable that executes a BaseRequest through NetworkTaskExecutor.runTask on whichever thread
 * runs it, and logs any exception that escapes instead of rethrowing it.
 */
package General.net;

import General.util.LogUtils;

public class OnlineCheckTask implements Runnable {
	private BaseRequest task;

	public OnlineCheckTask(BaseRequest aTask) {
		task = aTask;
	}

	@Override
	public void run() {
		   try
			{
				NetworkTaskExecutor.runTask(task);
			}
			catch(Exception exp){
				LogUtils.debugLog( this.getClass(), "online 505" );
			}

	}
}
