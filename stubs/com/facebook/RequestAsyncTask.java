// Stand-in for the Facebook SDK: runs Graph requests and hands each answer to its callback (at once, on the calling thread).
package com.facebook;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	/**
	 * The Facebook SDK's task sends its requests on a background thread instead.
	 */
	public void execute() {
		for (Request request : requests) {
			Response response = request.run();
			if (request.callback != null)
				request.callback.a(response);
		}
	}
}
