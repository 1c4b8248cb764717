/*
 * Both classes only forward their constructors to the platform dialog and builder. Everything else
 * they do is the platform AlertDialog's and Builder's own behaviour.
 */
package General.View.AlertDialog;

import android.content.Context;

/**
 * The library's alert dialog. AlertDialogContent builds and shows one from a title, a message and
 * up to two buttons; an AlertDialogBuilder made directly takes a view and buttons itself.
 */
public class AlertDialogBuilder extends android.app.AlertDialog
{
	public AlertDialogBuilder(Context context)
	{
		super(context);
	}

	public static class AlertDialogContent extends android.app.AlertDialog.Builder
	{
		public AlertDialogContent(Context context)
		{
			super(context);
		}
	}
}
