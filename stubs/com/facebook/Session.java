// Stand-in for the Facebook SDK: the sign-in session; opening it signs in the account that a run or test sets (a fresh one if none), or closes it as cancelled when told to.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {
	private static Session active;
	static JSONObject accountProfile;
	static boolean cancelSignIn;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private GraphUser user;

	/**
	 * The context is ignored, so no cached token or application id is read; the Facebook SDK's
	 * constructor reads both from the app's settings.
	 */
	public Session(Context context) {
	}

	/** Sets the account (id, name, gender...) that the next sign-ins report; null gives a fresh one each time. */
	public static void setStandInAccount(JSONObject profile) {
		accountProfile = profile;
	}

	/** Makes sign-in report a cancel (the session closes) instead of an account. */
	public static void setStandInCancel(boolean cancel) {
		cancelSignIn = cancel;
	}

	/** The active session, or null. */
	public static Session n() {
		return active;
	}

	/** Sets the active session. */
	public static void a(Session session) {
		active = session;
	}

	/** Whether it is open. */
	public boolean b() {
		return state.a();
	}

	/** Whether it is closed. */
	public boolean c() {
		return state.b();
	}

	public SessionState d() {
		return state;
	}

	/** The permissions granted. */
	public List<String> i() {
		return Collections.unmodifiableList(permissions);
	}

	/** Whether the permission is granted. */
	public boolean a(String permission) {
		return permissions.contains(permission);
	}

	/** Takes the sign-in activity's result; the stand-in opens none, so nothing waits for one. */
	public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Opens the session (or asks for more permissions) with the request's callback and permissions. */
	public void b(OpenRequest request) {
		// Here a session in any state may be opened again, which only adds permissions; the
		// Facebook SDK refuses to reopen a session that is not new and asks for permissions by a
		// separate request.
		if (request.callback != null)
			c(request.callback);
		open(request.permissions);
	}

	/** Adds a callback told of each state change. */
	public void c(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	/** The signed-in account, or null (for the stand-in's sign-in button). */
	public GraphUser standInUser() {
		return user;
	}

	void open(List<String> asked) {
		if (cancelSignIn) {
			state = SessionState.CLOSED_LOGIN_FAILED;
			user = null;
			notifyState(null);
			return;
		}
		for (String permission : asked) {
			if (!permissions.contains(permission))
				permissions.add(permission);
		}
		if (user == null) {
			try {
				JSONObject profile = new JSONObject(accountProfile == null ? "{}" : accountProfile.toString());
				if (!profile.has("id"))
					profile.put("id", UUID.randomUUID().toString());
				user = new GraphUser(profile);
			} catch (JSONException e) {
				state = SessionState.CLOSED_LOGIN_FAILED;
				notifyState(e);
				return;
			}
		}
		// The state goes straight to OPENED and the callbacks run before the call returns; the
		// Facebook SDK first reports OPENING and opens only after its sign-in activity answers.
		state = SessionState.OPENED;
		notifyState(null);
	}

	private void notifyState(Exception exception) {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.a(this, state, exception);
	}

	public interface StatusCallback {
		void a(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;
		List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
		}

		/** Sets the callback. */
		public OpenRequest b(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		/** Sets the permissions asked for. */
		public OpenRequest b(String[] permissions) {
			this.permissions = new ArrayList<String>(Arrays.asList(permissions));
			return this;
		}
	}
}
