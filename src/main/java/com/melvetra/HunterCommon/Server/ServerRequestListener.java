package com.melvetra.HunterCommon.Server;

/**
 * The three stages a request reports to its listener: start, the work itself, and the end together
 * with any exception.
 */
public interface ServerRequestListener {
	public boolean startRequest(ServerRequest request);

	public boolean doRequest(ServerRequest request);

	public boolean endRequest(ServerRequest request, Exception exception);
}
