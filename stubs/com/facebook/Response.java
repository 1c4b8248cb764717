// Stand-in for the Facebook SDK: the answer to a Graph request.
package com.facebook;

public class Response {
	private final String error;

	public Response(String error) {
		this.error = error;
	}

	/** The error, or null when the request went through. */
	public String a() {
		return error;
	}
}
