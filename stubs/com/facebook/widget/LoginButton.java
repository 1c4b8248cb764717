// Stand-in for the Facebook SDK: the sign-in button; a click opens the active session (see Session) and reports its account, or null once it is closed.
package com.facebook.widget;

import android.content.Context;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {
	private UserInfoChangedCallback userInfoCallback;

	public LoginButton(Context context) {
		super(context);
	}

	/** Sets the callback told of the signed-in account. */
	public void a(UserInfoChangedCallback callback) {
		userInfoCallback = callback;
	}

	/** Clicks the button: opens the active session if it is not open, then reports the account. */
	public void j() {
		Session session = Session.n();
		if (session == null) {
			session = new Session(getContext());
			Session.a(session);
		}
		if (!session.b())
			session.b(new Session.OpenRequest(null));
		// The account is reported before the click returns; the Facebook SDK's button fetches it
		// from the Graph API and reports it later.
		if (userInfoCallback != null)
			userInfoCallback.a(session.b() ? session.standInUser() : null);
	}

	/** Shows the button. */
	public void k() {
		setVisibility(VISIBLE);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public interface UserInfoChangedCallback {
		void a(GraphUser user);
	}
}
