/*
 * Holds the login fields; the constructor sets only the username and password, and the other
 * fields stay null. Several getters are aliases: getUserName and getAccount return the username,
 * and getToken returns getValue.
 */
package com.melvetra.HunterCommon.util;

/**
 * What the player signs in with. A hunter login holds the account name and password, which
 * AppPrefs keeps encrypted. A third-party login is kept as a whole, as JSON, and carries the
 * player's uid and session token and, after a sign-in at a point, the point and real user ids.
 */
public class Credentials {
	private String username;
	private String password;
	private String uid;
	private String token;
	private String pointId;
	private String realUserId;

	public Credentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Same value as getUsername.
	 */
	public String getUserName() {
		return username;
	}

	/**
	 * The account name to log in with, the same value as getUsername.
	 */
	public String getAccount() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The secret that proves the login: the token of a third-party login, else the password.
	 */
	public String getValue() {
		// With no token set, the password is returned: new Credentials("hunter", "pw") gives "pw"
		// from both getValue and getToken.
		return token != null ? token : password;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Same value as getValue: callers read a password login's secret as its token.
	 */
	public String getToken() {
		return getValue();
	}

	public String getPointId() {
		return pointId;
	}

	public String getRealUserId() {
		return realUserId;
	}
}
