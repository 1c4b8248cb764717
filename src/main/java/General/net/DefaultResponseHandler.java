/*
 * Fallback ResponseHandler created by BaseRequest.onStageChanged; its handleResponse ignores the
 * message.
 */
package General.net;

import android.os.Message;

class DefaultResponseHandler extends ResponseHandler {

    final BaseRequest request;

    DefaultResponseHandler(BaseRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void handleResponse(Message msg) {

    }

}
