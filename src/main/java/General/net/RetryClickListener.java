/*
 * Re-runs the request from the retry dialog, keeping the progress mode of the previous run.
 */
package General.net;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final DialogMessageHandler handler;

    RetryClickListener(DialogMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // hideProgress dismisses the view without clearing the field, so the field stays set after
        // the alert hid the progress view.
        if (handler.controller.progressDialog != null) {
            handler.controller.request.execute(true);
        } else {
            handler.controller.request.execute(false);
        }
    }
}
