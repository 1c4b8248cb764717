/*
 * The ProgressDialog is made once in the constructor, with a spinner and the loading text, and
 * this object is its cancel listener. show may be called again with a different cancelable flag.
 * With a null cancellable, cancelling only closes the dialog.
 */
package General.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.general.lib.R;

/**
 * The waiting dialog of a network request. When shown as cancellable, backing out of it tells the
 * Cancellable that was given.
 */
public class ProgressDialogView implements DialogInterface.OnCancelListener
{
	private final ProgressDialog dialog;
	private final Cancellable cancellable;

	public ProgressDialogView(Context context, Cancellable cancellable)
	{
		this.cancellable = cancellable;
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(R.string.view_loading));
		dialog.setOnCancelListener(this);
	}

	public void show(boolean cancelable)
	{
		dialog.setCancelable(cancelable);
		// Touches outside never cancel, even when cancelable is true, so the back key is the
		// user's way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void dismiss()
	{
		// The check makes dismiss a no-op when the dialog is not showing.
		if (dialog.isShowing()) { dialog.dismiss(); }
	}

	@Override
	public void onCancel(DialogInterface d)
	{
		if (cancellable != null) { cancellable.onCancel(); }
	}
}
