/*
 * Runs on the Looper thread for each message a ResponseHandler posts, working on the request that
 * sendResult stored.
 */
package General.net;

import General.View.DialogHelper;
import General.util.LogUtils;

import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

import org.json.JSONObject;

class ResponseMessageHandler extends Handler {

    final ResponseHandler owner;

    ResponseMessageHandler(ResponseHandler owner) {
        super();
        this.owner = owner;
    }

    /**
     * A result that is neither JSONObject nor org.ksoap2.serialization.SoapSerializationEnvelope is cast to String, so any other type
     * throws ClassCastException here.
     */
    @Override
    public void handleMessage(Message msg) {
        // The result callback runs first, and it runs even when an error message is also set.
        if (owner.request.result != null) {
            if (owner.request.result instanceof JSONObject) {
                owner.request.onJsonResult((JSONObject) owner.request.result);
            } else if (owner.request.result instanceof org.ksoap2.serialization.SoapSerializationEnvelope) {
                owner.request.onXmlResult((org.ksoap2.serialization.SoapSerializationEnvelope) owner.request.result);
            } else {
                owner.request.onTextResult((String) owner.request.result);
            }
        }

        // When an error message is set, the request's display mode picks a dialog, a toast or
        // nothing, and the owner's onTextResult receives the message in place of handleResponse;
        // when none is set, handleResponse gets the message.
        if (owner.request.errorMessage != null && owner.request.errorMessage.length() > 0) {
            if (owner.request.displayMode == BaseRequest.MODE_DIALOG) {
                String title = owner.request.context.getString(R.string.alt_tiltle);
                // This label is the same string that DialogMessageHandler uses for its
                // single-button dialogs.
                String again = owner.request.context.getString(R.string.alt_define);
                DialogHelper.showDialog(owner.request.context, title, owner.request.errorMessage, again);
            } else if (owner.request.displayMode == BaseRequest.MODE_TOAST) {
                LogUtils.showToastMessage(owner.request.context, owner.request.errorMessage);
            }

            owner.onTextResult(owner.request.errorMessage);
        } else {
            owner.handleResponse(msg);
        }

    }

}
