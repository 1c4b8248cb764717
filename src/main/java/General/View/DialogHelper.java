/*
 * Static helpers that build and show alert dialogs through AlertDialogBuilder.AlertDialogContent.
 * Each showDialog overload turns resource ids into text with context.getString and fills in
 * defaults before it calls the next, more general overload. The defaults are an empty title, the
 * alt_define label for the confirm button and no negative button. Only the seven-argument form
 * touches the builder. showQuitDialog builds a confirm/cancel dialog whose confirm button runs
 * QuitDialogListener.
 */
package General.View;

import android.content.Context;
import android.content.DialogInterface;

import app.general.lib.R;

import General.View.AlertDialog.AlertDialogBuilder;

public class DialogHelper {
    /**
     * 退出确认框
     *
     */
    public static void showQuitDialog(Context context) {
        // The app name serves as the dialog title and is also the argument substituted into the
        // quit_name format string.
        String quitName = context.getString(R.string.app_name);
        String quitText=context
                .getString(R.string.quit_name, quitName);
        String quitOk=context.getString(R.string.alt_define);
        String quitCancel=context.getString(R.string.alt_cancel);
        // Only the confirm button gets a listener; the cancel label goes through the six-argument
        // overload, which passes a null listener for it.
        DialogInterface.OnClickListener quitListener = new QuitDialogListener(context);
        showDialog(context, quitName, quitText, quitOk, quitListener, quitCancel);
    }

    /**
     * 提示对话框
     *
     */
    public static void showDialog(Context context, int stringId) {
        showDialog(context, context.getString(stringId));
    }

    /**
     * 提示对话框
     *
     */
    public static void showDialog(Context context, int stringId,
                                  DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(stringId), listener);
    }

    /**
     * 提示对话框
     *
     */
    public static void showDialog(Context context, String msg) {
        // An empty title is passed, and the full overload skips setTitle for empty strings, so
        // these dialogs show only a message and a button.
        showDialog(context, "", msg);
    }

    public static void showDialog(Context context, String msg,
                                  DialogInterface.OnClickListener listener) {
        showDialog(context, "", msg, listener);
    }

    public static void showDialog(Context context, int titleId,
                                  int msgId) {
        showDialog(context, context.getString(titleId),
                context.getString(msgId));
    }

    public static void showDialog(Context context, int titleId,
                                  int msgId, DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(titleId),
                context.getString(msgId), listener);
    }

    public static void showDialog(Context context, int titleId,
                                  int msgId, int okResId) {
        showDialog(context, context.getString(titleId),
                context.getString(msgId), context.getString(okResId));
    }

    public static void showDialog(Context context, int titleId,
                                  int msgId, int okResId, DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(titleId),
                context.getString(msgId), context.getString(okResId), listener);
    }

    /**
     * The confirm label defaults to the alt_define resource, so every overload that omits a label
     * still ends up with one positive button.
     */
    public static void showDialog(Context context, String title, String msg) {
        showDialog(context, title, msg,
                context.getString(R.string.alt_define));
    }

    public static void showDialog(Context context, String title, String msg,
                                  DialogInterface.OnClickListener listener) {
        showDialog(context, title, msg,
                context.getString(R.string.alt_define), listener);
    }

    public static void showDialog(Context context, String title, String msg,
                                  String yes) {
        // A null listener is passed on unchanged to setPositiveButton.
        showDialog(context, title, msg, yes, null);
    }

    public static void showDialog(Context context, String title, String msg,
                                  String yes, DialogInterface.OnClickListener yesListener) {
        // A null negative label makes the full overload add no negative button.
        showDialog(context, title, msg, yes, yesListener, null, null);
    }

    public static void showDialog(Context context, String title, String msg,
                                  String yes, DialogInterface.OnClickListener yesListener,
                                  String no) {
        showDialog(context, title, msg, yes, yesListener, no, null);
    }

    /**
     * Each part is applied only when its text is non-null and non-empty. For example, title "", a
     * message, yes "OK" and no null give a dialog with only the message and one positive button.
     */
    public static void showDialog(Context context, String title, String msg,
                                  String yes, DialogInterface.OnClickListener yesListener,
                                  String no, DialogInterface.OnClickListener noListener) {
        AlertDialogBuilder.AlertDialogContent dialog = new AlertDialogBuilder.AlertDialogContent(context);
        if (title != null && title.length() > 0)
            dialog.setTitle(title);
        if (msg != null && msg.length() > 0)
            dialog.setMessage(msg);
        if (yes != null && yes.length() > 0) {
            dialog.setPositiveButton(yes, yesListener);
        }
        // A negative listener without a label is ignored, because the button itself is never
        // added.
        if (no != null && no.length() > 0) {
            dialog.setNegativeButton(no, noListener);
        }
        dialog.show();
    }
}
