/*
 * Builds its view in code: a horizontal row holding a spinner and a message, with 16dp padding.
 * The plain constructor only builds the dialog. The long constructor also sets the text and shows
 * the dialog. If given a task, it runs the task on a worker thread, then on the main looper, and
 * closes the dialog after onComplete.
 */
package com.melvetra.HunterCommon.Widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import General.task.TaskCallback;

/**
 * The waiting dialog that screens show while a request runs: a spinner with a message.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Scaled by screen density, so a 2.0-density screen gets 32 pixels of padding.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(padding, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Shown at once with the title above the message; task, if not null, runs its doInBackground
	 * on a worker thread, then onComplete on the UI thread, and the dialog closes.
	 *
	 * @param iconRes an icon left of the spinner, 0 for none
	 */
	public LoadingDialog(Context context, String title, String message, int iconRes, boolean cancelable,
			final TaskCallback task) {
		this(context);
		// A null title shows the message alone. Otherwise the title and the message appear on two
		// lines.
		setLoadingMessage(title == null ? message : title + "\n" + message);
		if (iconRes != 0) {
			messageView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		}
		setCancelable(cancelable);
		show();
		if (task != null) {
			// Tied to the main looper, so onComplete and close run on the UI thread even though
			// the work runs elsewhere.
			final Handler handler = new Handler(context.getMainLooper());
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

	public void close() {
		// Checking isShowing first makes close harmless after the user has already cancelled the
		// dialog.
		if (isShowing()) {
			dismiss();
		}
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public void setLoadingMessage(String message) {
		messageView.setText(message);
	}
}
