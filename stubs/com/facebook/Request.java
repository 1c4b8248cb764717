// Stand-in for the Facebook SDK: a Graph request; there is no Graph server, so a request goes through when the session is open with the permission it needs (publish_actions for a post).
package com.facebook;

import android.os.Bundle;

public class Request {
	static final String PERMISSION_PUBLISH = "publish_actions";

	final Session session;
	final String graphPath;
	final Bundle parameters;
	final HttpMethod method;
	final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback, String version) {
		// The version argument is dropped here, while the Facebook SDK uses it to pick the Graph
		// API version in the request's address.
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method;
		this.callback = callback;
	}

	Response run() {
		if (session == null || !session.b())
			return new Response("session not open");
		if (method == HttpMethod.POST && !session.a(PERMISSION_PUBLISH))
			return new Response("permission " + PERMISSION_PUBLISH + " not granted");
		return new Response(null);
	}

	public interface Callback {
		void a(Response response);
	}
}
