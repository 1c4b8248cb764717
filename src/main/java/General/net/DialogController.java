/*
 * Shows a request's progress view and posts alert messages to a DialogMessageHandler, which builds
 * the dialogs on that handler's thread. It is passed to the progress view as the Cancellable, so
 * cancelling the view calls the request's cancelRequest.
 */
package General.net;

import General.View.ProgressDialogView;
import General.View.Cancellable;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class DialogController implements Cancellable {
	public Handler handler;
    private static final String KEY_MESSAGE = "message";

    public static final int TYPE_RETRY = 1;
    private static final int TYPE_TOAST = 2;
    private static final int TYPE_INTENT = 3;

    BaseRequest request;
    ProgressDialogView progressDialog;
    
    public DialogController(BaseRequest request) {
        this.handler = new DialogMessageHandler(this);
        this.request = request;
    }

    /**
     * Each call with true builds a new view. Passing false, or having no context, sets the field
     * to null, and RetryClickListener reads that field to choose its retry mode.
     */
    public void showProgress(boolean status) {
        progressDialog = (status && request.getContext() != null)
                ? new ProgressDialogView(request.getContext(), status ? this : null)
                : null;
        if (progressDialog != null) {
            progressDialog.show(status);
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * DialogMessageHandler shows type 2 as a one-button dialog, not as a toast.
     */
    public void showAlert(String message) {
        showAlertWithType(message, TYPE_TOAST);
    }

    public void showAlertWithIntent(String message, Intent intent) {
        if (intent != null) {
            sendMessage(message, intent, TYPE_INTENT);
        } else {
            showAlert(message);
        }
    }

    public void showAlertWithType(String message, int type) {
        sendMessage(message, null, type);
    }

    /**
     * Empty messages and requests without a context are dropped; otherwise the progress view is
     * dismissed before the message is posted.
     */
    public void sendMessage(String message, Intent intent, int type) {
        if (message != null && message.length() > 0
                && request != null && request.getContext() != null) {

            hideProgress();

            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString(KEY_MESSAGE, message);
            msg.setData(data);
            msg.what = type;

            if (intent != null) {
                msg.obj = intent;
            }

            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCancel() {
        if (request != null) {
            request.cancelRequest();
        }
    }

}
