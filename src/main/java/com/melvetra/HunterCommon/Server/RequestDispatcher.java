/*
 * Runs queued ServerRequests on a worker thread and reports their progress on the UI thread. run()
 * takes requests from the shared list in FIFO order and executeRequest calls each listener's
 * doRequest on this thread. It also posts MSG_START and MSG_END to a Handler bound to the
 * activity's main looper. That handler shows or hides the shared loading dialog for
 * MODE_SHOW_WAITING requests and calls startRequest and endRequest. For a failed request it hands
 * the exception to onRequestError, which opens an error dialog, the login screen or a phone-number
 * input screen. Callers add work with enqueue, which also wakes the thread, and stop it with
 * shutdown.
 */
package com.melvetra.HunterCommon.Server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.InputItemNum;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;

import General.util.LogUtils;
import th.ellazo.ApiError;

public class RequestDispatcher extends Thread {
	/**
	 * Message codes for ResponseHandler: MSG_START and MSG_END carry a ServerRequest, and
	 * MSG_NOTIFY_ADAPTER carries a BaseAdapter to refresh on the UI thread.
	 */
	public static final int MSG_START = 0;
	public static final int MSG_END = 1;
	public static final int MSG_NOTIFY_ADAPTER = 2;

	public ResponseHandler handler = null;
	public static final int MODE_SHOW_WAITING = 0;
	/**
	 * Checked only at the top of each run() pass, so a pending drain finishes before the thread
	 * exits.
	 */
	boolean stopped = false;
	/**
	 * True only while executeRequest runs for a dequeued request.
	 */
	boolean processing = false;
	/**
	 * Guarded by its own monitor in the enqueue and dequeue methods; findMatch and indexOf read it
	 * without locking and rely on the caller holding that lock.
	 */
	ArrayList<ServerRequest> requests;

	LoadingDialog waitingDialog;
	private Activity activity= null;

	public class ResponseHandler extends Handler {
		ServerRequest request;
		public ResponseHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtils.debugLog(RequestDispatcher.class,"==================msg.what:"+msg.what);
			switch (msg.what) {
			case MSG_START:
				try {
					// Keeps the copy sent by executeRequest, not the instance that doRequest works
					// on.
					request = (ServerRequest) msg.obj;
					if(request.type == MODE_SHOW_WAITING) {
						showWaitingDialog(request);
					}
					request.listener.startRequest(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case MSG_END:

				ServerRequest req = (ServerRequest) msg.obj;
				if (req.type == MODE_SHOW_WAITING) {
					hideWaitingDialog(req);
				}
				try {
					if (req.result != null
							&& req.result instanceof Exception) {
						// The listener sees the exception before onRequestError shows any dialog
						// or screen for it.
						req.listener.endRequest(req, (Exception) req.result);
						onRequestError(req, (Exception) req.result);
					} else {
						req.listener.endRequest(req, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_NOTIFY_ADAPTER:
				((BaseAdapter)msg.obj).notifyDataSetChanged();
				break;
				default:
					break;
			}
			
		}
	}

	/**
	 * handle request error
	 */
	public boolean onRequestError(ServerRequest req, Exception ex) {
		 if (ex instanceof ApiError.ServerException) {
            switch(ServerErrorHandler.handleErrorWithMessage(activity,activity.getString(R.string.erro_title), new CancelDialogListener(this),ex)) {
                case 0:
                    return true;
                case 1:
                    // login required
                    ServerErrorHandler.openLogin(activity);
                    return true;
                case 2:
                    // phone number required
                    ApiError.ServerException e = (ApiError.ServerException) ex;
                    // The server's message for the "global.requireTel" error becomes the prompt
                    // text on the input screen.
                    ApiError.ErrorDto err =  e.getResponse().getError("global.requireTel");
                    Intent intent = new Intent();
                    intent.setClass( activity, InputItemNum.class);
                    intent.putExtra("_name",activity.getString(R.string.mobile_number));
                    intent.putExtra("_info",err.getMessage());
                    intent.putExtra("_input_type",1);
                    activity.startActivityForResult(intent, 0);
                    return true;
                default:
                    break;
            }
        }
        DialogHelper.showResourceConfirm(activity,R.string.title_info,R.string.unkown_error);
        return true;
	}

    /**
     * execute request
     */
    public boolean executeRequest(ServerRequest req) {
        if(req.listener != null){
        	Message msg1 = Message.obtain(handler, MSG_START,new ServerRequest(req));
            handler.sendMessage(msg1);
            boolean result = false;
            try {
                result = req.listener.doRequest(req);
            } catch (Exception e) {
                req.result =e;
                msg1 = Message.obtain(handler, MSG_END,req);
                handler.sendMessage(msg1);
                return true;
            } 
            
            msg1 = Message.obtain(handler, MSG_END,req);
            handler.sendMessage(msg1);
            return result;
        } else {
            return false;
        }
    }
    
    protected boolean showWaitingDialog(ServerRequest req){
		LogUtils.debugLog(RequestDispatcher.class,"==================mWaitingDialog show");
		waitingDialog.show();
    	return true;
    }

	private void hideWaitingDialog(ServerRequest req) {
		LogUtils.debugLog(RequestDispatcher.class,"==================hideWaitingDialog show");
		try {
			// Only IllegalArgumentException is caught here, so MSG_END handling continues to the
			// listener callbacks.
			waitingDialog.hide();
		} catch (IllegalArgumentException e){
			e.printStackTrace();
		} 
    }
    
    private Dialog createWaitingDialog() {
		// Built once by the constructor and reused for every request that shows the waiting
		// dialog.
		waitingDialog = LoadingDialog.create(DialogHelper.resolveContext(activity));
		waitingDialog.setLoadingMessage(this.activity.getResources().getString(
				R.string.waiting_message));
		return waitingDialog;
	}

	 
	public Dialog getWaitingDialog() {
		return waitingDialog;
	}

	
	
	public RequestDispatcher(Activity activity) {
		this.activity = activity;
		requests = new ArrayList<ServerRequest>();
		// Binding to the main looper makes every message run on the UI thread, whichever thread
		// posts it.
		handler = new ResponseHandler(activity.getMainLooper());
		createWaitingDialog();
	}

	/**
	 * Does not notify, so the thread exits only after its current wait of up to one second ends.
	 */
	public void quit() {
		stopped = true;
	}

	public void shutdown() {
		stopped = true;
		wakeUp();
	}

	public void wakeUp() {
		// notify() must hold this object's monitor; it ends the wait(1000) in run() early.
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
	 * Adds the request unless a queued request with the same requestId and the same listener
	 * instance exists, and the last such one has a code at least as large. For example, with code
	 * 3 queued, a new code 3 is dropped and a code 5 is appended. It does not wake the thread.
	 */
	public void enqueueUnique(ServerRequest req) {
		synchronized (requests) {
			ServerRequest lastReq = findMatch(req);
			if ((lastReq == null) || (lastReq.code < req.code)) {
				requests.add(req);
			}
		}
	}

	/**
	 * Inserts before the first request with the same requestId and listener, otherwise appends. It
	 * does not wake the thread.
	 */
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
	  * Scans from the end, so it returns the most recently queued match.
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
			// Drains every queued request before sleeping; a request without a listener is dropped
			// and stops the drain early.
			while ((req = dequeue()) != null) {
				// a request without listener stops draining until the next wake-up
				if (req.listener == null) {
					break;
				}
				processing = true;
				try {
					executeRequest(req);
				} catch (Exception e) {
					e.printStackTrace();
				}
				processing = false;
			}
			synchronized (this) {
				try {
					// The timed wait makes the loop poll the queue again after one second even if
					// nobody calls wakeUp.
					this.wait(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
