/*
 * Turns the outcome of the OAuth request into TalveViaLogin actions. A filled userId counts as
 * success: it records the auth time, closes the dialog and hands the account to the listener.
 * Anything else closes the dialog and reports an error text.
 */
package General.TalveVia;

import android.app.Activity;
import android.os.Message;

import app.general.lib.R;

import General.net.ResponseHandler;

class OAuthCallback extends ResponseHandler {
	
	final TalveViaLogin owner;
	private final Activity activity;
	
	OAuthCallback(TalveViaLogin w, Activity activity) {
		owner = w;
		this.activity = activity;
	}

	@Override
	public void handleResponse(Message msg) {
		// The response is judged by the account that OAuthRequest.onJsonResult filled; an empty
		// userId is treated as failure.
		if(owner.oauthRequest.account.userId != null && owner.oauthRequest.account.userId.length() > 0) {
			owner.saveAuthTime();
			owner.dismiss();
			if(owner.callback != null) {
				owner.callback.onSuccess(owner.oauthRequest.account);
			}
		} else {
			onTextResult(activity.getString(R.string.talvevia_oauth_error));
		}
	}

	@Override
	public void onTextResult(String text) {
		owner.dismiss();
		if(owner.callback != null) {
			owner.callback.onError(text);
		}
	}
}
