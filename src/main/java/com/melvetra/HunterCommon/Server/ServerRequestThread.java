/*
 * Background thread that drains a FIFO list of ServerRequests and calls each listener's doRequest
 * directly. It posts no UI messages and shows no dialog; exceptions are only printed. Requests are
 * added through enqueue, which de-duplicates and wakes the thread. The loop sleeps up to one
 * second between passes until shutdown or quit sets stopped.
 */
package com.melvetra.HunterCommon.Server;

import android.util.Log;

import java.util.ArrayList;

public class ServerRequestThread extends Thread {

	boolean stopped = false;
	boolean processing = false;
	ArrayList<ServerRequest> requests;

	public ServerRequestThread() {
		requests = new ArrayList<ServerRequest>();
	}

	public void quit() {
		stopped = true;
	}

	public void shutdown() {
		stopped = true;
		wakeUp();
	}

	public void wakeUp() {
		synchronized (this) {
			try {
				Log.w("ServerRequestThread","getState() :"+getState());
			} catch (Exception e) {
				e.printStackTrace();
			}
			notify();
		}
	}

	// return whether is processing request
	public boolean isProcessing() {
		return processing;
	}

	// enqueue request
	public void enqueue(ServerRequest req) {
		enqueueUnique(req);
		wakeUp();
	}

	/**
	 * A request matching a queued one by requestId and listener instance is added only if its code
	 * is larger than the last match's code.
	 */
	public void enqueueUnique(ServerRequest req) {
		synchronized (requests) {
			ServerRequest lastReq = findMatch(req);
			if ((lastReq == null) || (lastReq.code < req.code)) {
				requests.add(req);
			}
		}
	}

	public void enqueueSorted(ServerRequest req) {
		synchronized (requests) {
			int index = indexOf(req);
			if (index == -1) {
				requests.add(req);
			} else {
				requests.add(index, req);
			}
		}
	}

	public ServerRequest dequeue() {
		synchronized (requests) {
			if (requests.size() > 0) {
				ServerRequest req = requests.remove(0);
				return req;
			} else {
				return null;
			}
		}
	}
	
	 /**
	  * Reads the list without its own lock, so callers must already hold the requests monitor.
	  */
	 ServerRequest findMatch(ServerRequest req) {
		int i = requests.size();
		while (i-- > 0) {
			ServerRequest lastReq = requests.get(i);
			if (lastReq.requestId == req.requestId
					&& lastReq.listener == req.listener) {
				return requests.get(i);
			}
		}
		return null;
	}

	 int indexOf(ServerRequest req) {
		// find to position
		int len = requests.size();
		for (int i = 0; i < len; ++i) {
			ServerRequest lastReq = requests.get(i);
			if (lastReq.requestId == req.requestId
					&& lastReq.listener == req.listener) {
				return i;
			}
		}
		return -1;
	}

	public void run() {
		for (;;) {
			if (stopped) {
				break;
			}
			ServerRequest req = null;
			while ((req = dequeue()) != null) {
				// a request without listener stops draining until the next wake-up
				if (req.listener == null) {
					// The request just taken is discarded, and the remaining requests wait for the
					// next pass.
					break;
				}
				processing = true;
				try {
					// The boolean result of doRequest is ignored here.
					req.listener.doRequest(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
				processing = false;
			}
			synchronized (this) {
				try {
					// The one-second timeout lets requests added by enqueueUnique or
					// enqueueSorted, which do not notify, still be picked up.
					this.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
