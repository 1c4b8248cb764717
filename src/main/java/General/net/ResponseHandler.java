/*
 * Posts a message to a ResponseMessageHandler, which then runs the request's result and error
 * callbacks on the Looper thread that constructed this handler.
 */
package General.net;

import android.os.Handler;
import android.os.Message;

public abstract class ResponseHandler {

    public Handler handler;
    BaseRequest request;

    public ResponseHandler() {
        this.handler = new ResponseMessageHandler(this);
    }

    public void onTextResult(String result) {

    }

    public void start(BaseRequest request) {
        sendResult(request, null);
    }

    /**
     * The data goes only into msg.obj; ResponseMessageHandler reads the request's result field
     * instead.
     */
    public void sendResult(BaseRequest request, Object data) {
        this.request = request;
        Message msg = new Message();
        msg.what = 0;

        if (data != null) {
            msg.obj = data;
        }

        handler.sendMessage(msg);
    }

    public abstract void handleResponse(Message msg);
}
