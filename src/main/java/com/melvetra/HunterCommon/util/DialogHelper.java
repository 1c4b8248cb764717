/*
 * Static builders for the app's dialogs, nearly all on PopupDialog2. Overloads taking resource ids
 * resolve title and message strings from the Activity's resources. They then hand off to a few
 * core builders that set title, message and buttons and show the dialog at once. Where the caller
 * passes null, those builders install package listeners that only cancel the dialog.
 * ConfirmClickListener adds callback forwarding and ExitClickListener adds app exit.
 * startMessageActivity is the one path that opens DialogActivity instead of a popup.
 */
package com.melvetra.HunterCommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler.ErrorCallback;
import com.melvetra.HunterCommon.Widget.Activity.DialogActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

public class DialogHelper {
    public DialogHelper() {
    }

    static PopupDialog2 dialog = null;

    /**
     * Returns the parent Activity when this one is embedded in a parent (getParent() non-null),
     * otherwise the Activity itself.
     */
    public static Context resolveContext(Activity activity){
        Context context =  null;
        if(activity.getParent() != null){
            context = activity.getParent();
        }else{
            context = activity;
        }
        return context;
    }

    /**
     * Unlike the other resource overloads, this one opens DialogActivity rather than a popup.
     */
    public static void showResourceMessage(Activity activity, int title, int message) {
        Resources res = activity.getResources();
        startMessageActivity(activity, res.getString(title), res.getString(message));
    }

    public static void showResIdMessage(Activity activity, int title, String message) {
        Resources res = activity.getResources();
        showConfirm(activity, res.getString(title), message, null);
    }

    public static void showMessageRes(Activity activity, String title, int message) {
        Resources res = activity.getResources();
        showConfirm(activity, title, res.getString(message), null);
    }

    /**
     * Title, message and the system OK label travel as the extras "title", "msg" and "left".
     */
    public static void startMessageActivity(Activity activity, String title, String message) {
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("msg", message);
        intent.putExtra("left", activity.getResources().getString(android.R.string.ok));
        activity.startActivity(intent);
    }

    /**
     * OK-only confirm with no listener.
     */
    public static void showResourceConfirm(Activity activity, int title, int message) {
        showResourceConfirm(activity, title, message, null);
    }

    public static void showMessageRes(Activity activity, String title, int message, DialogInterface.OnClickListener listener) {
        Resources res = activity.getResources();
        showConfirm(activity, title, res.getString(message), listener);
    }

    public static void showResIdMessage(Activity activity, int title, String message, DialogInterface.OnClickListener listener) {
        Resources res = activity.getResources();
        showConfirm(activity, res.getString(title), message, listener);
    }

    public static void showResourceConfirm(Activity activity, int title, int message, DialogInterface.OnClickListener listener) {
        Resources res = activity.getResources();
        showConfirm(activity, res.getString(title), res.getString(message), listener);
    }

    /**
     * Core single-button builder: OK on the right, marked with setCancelableFlag(false). The
     * listener may be null, and the overloads without one pass null.
     */
    public static void showConfirm(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
        PopupDialog2 dialog =
            new PopupDialog2(activity)
                .setTitleValue(title)
                .setRightButtonRes(android.R.string.ok, listener)
                .setMessageText(message)
                .setCancelableFlag(false);
        dialog.show();
    }

    /**
     * Same as showConfirm, but the body is a caller-supplied view instead of message text.
     */
    public static void showViewConfirm(Activity activity, String title, View view, DialogInterface.OnClickListener listener) {
        PopupDialog2 dialog =
                new PopupDialog2(activity)
                        .setTitleValue(title)
                        .setRightButtonRes(android.R.string.ok, listener)
                        .appendContent(view);

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * ok picks the single button: OK on the right when true, Cancel on the left when false, both
     * wired to listener. The dialog is returned so the caller can keep and dismiss it. No
     * cancelable flag is set here.
     */
    public static PopupDialog2 showViewDialog(Activity activity, String title, View view, DialogInterface.OnClickListener listener, boolean ok) {
        PopupDialog2 dialog =
                new PopupDialog2(activity)
                        .setTitleValue(title)
                        .appendContent(view);
        if(ok)
        dialog.setRightButtonRes(android.R.string.ok, listener);
        else
            dialog.setLeftButtonRes(android.R.string.cancel, listener);
        dialog.show();
        return dialog;
    }


    /**
     * OK closes the dialog, then calls callback with back as its flag; a null callback just
     * closes. Unlike showConfirm, no cancelable flag is set.
     */
    public static void showCallbackConfirm(Activity activity, String title, String message, boolean back, ErrorCallback callback) {
        PopupDialog2 dialog =
                new PopupDialog2(activity)
                        .setTitleValue(title)
                        .setRightButtonRes(android.R.string.ok, new ConfirmClickListener().withCallback(back, callback))
                        .setMessageText(message);
        dialog.show();
    }

    public static void showMessageResTwoButtons(Activity activity, String title, int message, DialogInterface.OnClickListener confirmListener,
                                                DialogInterface.OnClickListener cancelListener) {
        Resources res = activity.getResources();
        showTwoButtons(activity, title, res.getString(message), confirmListener, cancelListener);
    }

    public static void showResourceTwoButtons(Activity activity, int title, int message, DialogInterface.OnClickListener confirmListener,
                                              DialogInterface.OnClickListener cancelListener) {
        Resources res = activity.getResources();
        showTwoButtons(activity, res.getString(title), res.getString(message), confirmListener, cancelListener);
    }

    /**
     * Despite the generic name, this goes to showUpgradeDialog. The buttons therefore carry the
     * fixed upgrade labels, and flag becomes mustUpdate.
     */
    public static void showResourceTwoButtonsFlag(Activity activity, int title, int message, DialogInterface.OnClickListener confirmListener,
                                                  DialogInterface.OnClickListener cancelListener, boolean flag) {
        Resources res = activity.getResources();
        showUpgradeDialog(activity, res.getString(title), res.getString(message), confirmListener, cancelListener, flag);
    }

    public static void showResIdTwoButtons(Activity activity, int title, String message, DialogInterface.OnClickListener confirmListener,
                                           DialogInterface.OnClickListener cancelListener) {
        Resources res = activity.getResources();
        showTwoButtons(activity, res.getString(title), message, confirmListener, cancelListener);
    }

    /**
     * A null confirmListener becomes DefaultCancelListener, so OK still closes the dialog.
     * cancelListener is passed as given, even when null.
     */
    public static void showTwoButtons(Activity activity, String title, String message, DialogInterface.OnClickListener confirmListener,
                                      DialogInterface.OnClickListener cancelListener) {

        new PopupDialog2(activity)
                .setTitleValue(title)
                .setRightButtonRes(android.R.string.ok, confirmListener == null ? new DefaultCancelListener() : confirmListener)
                .setLeftButtonRes(android.R.string.cancel, cancelListener)
                .setMessageText(message)
                .setCancelableFlag(false)
                .show();
    }

    public static void showResIdEggDialog(Activity activity, int title, String message, DialogInterface.OnClickListener confirmListener,
                                          DialogInterface.OnClickListener cancelListener) {
        Resources res = activity.getResources();
        showEggDialog(activity, res.getString(title), message, confirmListener, cancelListener);
    }

    /**
     * The right button shows R.string.look_egg and falls back to LookEggCancelListener when
     * confirmListener is null. The left button is labelled OK and uses cancelListener.
     */
    public static void showEggDialog(Activity activity, String title, String message, DialogInterface.OnClickListener confirmListener,
                                     DialogInterface.OnClickListener cancelListener) {
        new PopupDialog2(activity)
                .setTitleValue(title)
                .setRightButtonRes(R.string.look_egg, confirmListener == null ? new LookEggCancelListener() : confirmListener)
                .setLeftButtonRes(android.R.string.ok, cancelListener)
                .setMessageText(message)
                .setCancelableFlag(false)
                .show();
    }

    /**
     * mustUpdate goes to the PopupDialog2 constructor. Button labels are fixed Chinese strings
     * ("upgrade now" on the right, "not now" on the left) rather than resources. A null
     * confirmListener falls back to UpgradeCancelListener.
     */
    public static void showUpgradeDialog(Activity activity, String title, String message, DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnClickListener cancelListener, boolean mustUpdate) {
        new PopupDialog2(activity, mustUpdate)
                .setTitleValue(title)
                .setRightButtonText("立即升级", confirmListener == null ? new UpgradeCancelListener() : confirmListener)
                .setLeftButtonText("暂不升级", cancelListener)
                .setMessageText(message)
                .setCancelableFlag(false)
                .show();
    }

    /**
     * Caller-chosen labels on both buttons; both listeners are passed through unchanged, null
     * included.
     */
    public static void showCustomButtonsDialog(Activity activity, String title, String message, String rightText, DialogInterface.OnClickListener confirmListener,
                                               String leftText, DialogInterface.OnClickListener cancelListener, Drawable icon) {

        new PopupDialog2(activity)
                .setTitleValue(title)
                .setRightButtonText(rightText, confirmListener)
                .setLeftButtonText(leftText, cancelListener)
                .setMessageText(message)
                .setCancelableFlag(false)
                .show();
    }

    /**
     * Title and view only: no buttons are added, and the dialog is marked with
     * setCancelableFlag(false).
     */
    public static void showViewNoCancel(Activity activity, String title, View view) {
        new PopupDialog2(activity)
                .setTitleValue(title)
                .setCancelableFlag(false)
                .appendContent(view).show();
    }

    /**
     * Two caller-labelled buttons around a view body, passed through unchanged like
     * showCustomButtonsDialog.
     */
    public static void showCustomViewDialog(Activity activity, String title, View view, String rightText, DialogInterface.OnClickListener confirmListener,
                                            String leftText, DialogInterface.OnClickListener cancelListener, Drawable icon) {

        new PopupDialog2(activity)
                .setTitleValue(title)
                .setRightButtonText(rightText, confirmListener)
                .setLeftButtonText(leftText, cancelListener)
                .appendContent(view)
                .setCancelableFlag(false)
                .show();
    }


    /**
     * OK runs ExitClickListener; Cancel gets a null listener. Every "%s" in R.string.exit_system
     * is replaced with AppBasic's channel name by plain text replacement, not String.format.
     */
    public static void showExitDialog(Activity activity) {

        new PopupDialog2(activity)
                .setTitleValue("退出")
                .setRightButtonRes(android.R.string.ok, new ExitClickListener(activity))
                .setLeftButtonRes(android.R.string.cancel, null)
                .setMessageText(activity.getResources().getString(R.string.exit_system)
                    .replace("%s", AppBasic.getInstance().getChannelName()))
                .show();
    }
}
