// Stand-in for the Facebook SDK: the states of a sign-in session (the SDK's short member names kept).
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

	/** Whether the session is open. */
	public boolean a() {
		return this == OPENED;
	}

	/** Whether the session is closed. */
	public boolean b() {
		return this == CLOSED || this == CLOSED_LOGIN_FAILED;
	}
}
