package General.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import General.task.TaskCallback;

/**
 * 带标题和提示的等待框：创建时显示，并在工作线程运行task的doInBackground，
 * 完成后在UI线程调用onComplete并关闭。
 */
public class LoadingDialog {

	private final ProgressDialog dialog;
	private final Handler handler;

	/**
	 * @param iconRes 标题图标，0为没有
	 * @param cancelable 是否可以用返回键取消
	 * @param task 等待期间运行的任务，可为null
	 */
	public LoadingDialog(Context context, String title, String message, int iconRes, boolean cancelable,
			final TaskCallback task) {
		handler = new Handler(context.getMainLooper());
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		if (iconRes != 0) {
			dialog.setIcon(iconRes);
		}
		dialog.setCancelable(cancelable);
		dialog.show();
		if (task != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					task.doInBackground();
					handler.post(new Runnable() {
						@Override
						public void run() {
							task.onComplete();
							close();
						}
					});
				}
			}).start();
		}
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void close() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
