// Stand-in for the Facebook SDK: ties the session to an activity's life (makes the active session and tells it the callback).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** onCreate: makes an active session if there is none and adds the callback to it. */
	public void a(Bundle savedInstanceState) {
		// savedInstanceState is never read, so no session is restored from it, while the Facebook
		// SDK's helper restores a saved session.
		Session session = Session.n();
		if (session == null) {
			session = new Session(activity);
			Session.a(session);
		}
		session.c(callback);
	}

	/** onResume: the active session keeps the callback. */
	public void a() {
		Session session = Session.n();
		if (session != null)
			session.c(callback);
	}

	/** onPause. */
	public void b() {
	}

	/** onDestroy. */
	public void d() {
	}

	/** onActivityResult; the stand-in opens no activity, so nothing waits for one. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
