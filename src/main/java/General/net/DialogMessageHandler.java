/*
 * Builds alert dialogs on the Looper thread for messages posted by DialogController, choosing the
 * layout from msg.what: 1 gives a retry dialog, 2 a single-button dialog, and 3 a single-button
 * dialog built with an Intent. Titles and button texts come from string resources of the request's
 * context.
 */
package General.net;

import General.View.DialogHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.general.lib.R;

class DialogMessageHandler extends Handler {

    final DialogController controller;

    DialogMessageHandler(DialogController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive after the request has lost its context are ignored.
        if (controller.request != null && controller.request.getContext() != null) {
            Bundle data = msg.getData();

            if (data != null) {
                // Same key as DialogController's KEY_MESSAGE.
                String message = data.getString("message");
                Context context = controller.request.getContext();
                String title = context.getString(R.string.alt_tiltle);

                switch(msg.what) {
                    // Only the retry button is given a listener here; it re-runs the request
                    // through RetryClickListener.
                    case 1: {
                        String again = context.getString(R.string.alt_again);
                        String cancel = context.getString(R.string.alt_cancel);
                        DialogHelper.showDialog(
                                context,
                                title,
                                message,
                                again,
                                new RetryClickListener(this),
                                cancel);
                        break;
                    }
                    case 2: {
                        DialogHelper.showDialog(context, title, message, context.getString(R.string.alt_define));
                        break;
                    }
                    case 3: {
                        // A type 3 message without an Intent shows nothing. DialogController never
                        // sends one, because it falls back to showAlert when the intent is null.
                        Intent intent = (Intent) msg.obj;
                        if (intent != null) {
                            StartActivityListener listener = new StartActivityListener(this, context, intent);
                            DialogHelper.showDialog(context, title, message, context.getString(R.string.alt_define), listener);
                        }
                        break;
                    }
                }

            }
        }
    }
}
