// Stand-in for the Facebook SDK: the signed-in account's profile.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {
	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	/** The id. */
	public String a() {
		return json.optString("id", null);
	}

	/** The name. */
	public String b() {
		return json.optString("name", null);
	}

	/** The whole profile. */
	public JSONObject i() {
		return json;
	}
}
