/*
 * Base for tab screens that run server requests on a ServerRequestThread worker and report
 * progress through a Handler built in onCreate. A subclass calls sendRequest or one of its
 * variants to queue a request. doRequest, the listener method the request carries, posts
 * MSG_EXECUTE to show the waiting dialog, runs the subclass's executeRequest, then posts
 * MSG_FINISH so handleRequestError dismisses the dialog and shows any error through
 * ServerErrorHandler. needsRequest and launchingActivity decide when startInitialRequest runs
 * again.
 */
package com.melvetra.HunterCommon.Server;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.net.error.NetworkException;

public abstract class ServerRequestTabActivity extends CommonTabActivity implements ServerRequestListener, ServerErrorHandler.ErrorCallback {
	/**
	 * Runs on the looper of the thread that created it in onCreate. MSG_EXECUTE shows the waiting
	 * dialog according to the request type, MSG_FINISH reports the stored result, and
	 * MSG_NOTIFY_ADAPTER refreshes an adapter.
	 */
	public class RequestHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			ServerRequest request = null;
			switch (msg.what) {
			case ServerRequestTabActivity.MSG_EXECUTE:
				try {
					request = (ServerRequest) msg.obj;
					showWaitingIfNeeded(request);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case ServerRequestTabActivity.MSG_FINISH:
				try {
					request = (ServerRequest) msg.obj;
					// A result that is an Exception means executeRequest threw. Any other value,
					// including data stored before execution, counts as success.
					if (request.result != null && request.result instanceof Exception) {
						handleRequestError(request, (Exception) request.result);
					} else {
						handleRequestError(request, null);
					}
				} catch (Exception e) {
					// If reporting fails, the waiting dialog is still dismissed so it does not
					// stay on screen.
					dismissWaitingDialog(request);
					e.printStackTrace();
				}
				break;
			case ServerRequestTabActivity.MSG_NOTIFY_ADAPTER:
				BaseAdapter adapter = (BaseAdapter) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public static final int MSG_EXECUTE = 0;
	public static final int MSG_FINISH = 1;
	public static final int MSG_NOTIFY_ADAPTER = 2;

	public static final int DIALOG_WAITING = 0;

	private static final int REQUEST_CODE_RETRY = 255;

	/**
	 * Built once in onCreate and returned by onCreateDialog for DIALOG_WAITING, so showDialog and
	 * dismissDialog work on this instance.
	 */
	LoadingDialog waitingDialog;

	ServerRequestThread requestWorker;

	/**
	 * True when startInitialRequest should run at the next resume or focus gain. It starts true so
	 * the first showing loads data.
	 */
	private boolean needsRequest = true;

	private RequestHandler handler = null;

	/**
	 * Set by launchActivityForResult so that the following onPause does not schedule a reload;
	 * cleared when the screen is shown again.
	 */
	private boolean launchingActivity = false;

	private void dismissWaitingDialog(ServerRequest request) {
		try {
			// dismissDialog throws IllegalArgumentException for a dialog never shown through
			// showDialog; that case is only printed.
			dismissDialog(DIALOG_WAITING);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	protected void refreshAdapter(BaseAdapter adapter) {
		// Sends notifyDataSetChanged to the handler, so it runs on the thread that ran onCreate
		// whichever thread asks for it.
		Message msg = Message.obtain(handler, MSG_NOTIFY_ADAPTER);
		msg.obj = adapter;
		handler.sendMessage(msg);
	}

	protected RequestHandler createHandler() {
		return new RequestHandler();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case ServerRequestTabActivity.DIALOG_WAITING:
			dialog = waitingDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWorker = new ServerRequestThread();
		waitingDialog = LoadingDialog.create(DialogHelper.resolveContext(this));
		waitingDialog.setLoadingMessage(getResources().getString(R.string.waiting_message));
		requestWorker.start();

		// Assigned before onCreate returns, so a subclass that sends requests after calling
		// super.onCreate finds the handler set.
		handler = createHandler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (requestWorker != null) {
			// The worker is told to quit before wakeUp is called, so the stop request is already
			// in place when it is woken.
			requestWorker.quit();
			requestWorker.wakeUp();
		}
	}

	public boolean isLaunchingActivity() {
		return launchingActivity;
	}

	public void launchActivity(Intent intent) {
		this.startActivity(intent);
	}

	public void launchActivityForResult(Intent intent, int code) {
		launchingActivity = true;
		this.startActivityForResult(intent, code);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();

		// A normal pause schedules a reload for the next showing. A pause caused by
		// launchActivityForResult does not.
		if (!launchingActivity) {
			needsRequest = true;
		}

		try {
			// Any exception is ignored here, including the case where the dialog was never shown.
			dismissDialog(DIALOG_WAITING);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// getContainer is non-null only when this window sits inside another window. The reload
		// runs on resume only when that container is active; otherwise it waits for
		// onWindowFocusChanged.
		Window activeTab = this.getWindow().getContainer();
		if (activeTab != null && activeTab.isActive()) {
			sendUserLog();
		}
	}

	private void sendUserLog() {
		// Clears launchingActivity and runs startInitialRequest at most once for each time
		// needsRequest is set.
		launchingActivity = false;

		if (needsRequest) {
			startInitialRequest();
			needsRequest = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		super.onWindowFocusChanged(focused);
		if (focused) {
			sendUserLog();
		}
	}

	protected final void sendRequestWithType(int code, int requestId, int type) {
		sendRequest(code, requestId, type, null);
	}

	protected final void sendRequestWithCode(int code, int requestId) {
		sendRequestWithData(code, requestId, null);
	}

	protected final void sendRequest(int code, int requestId, int type, Object data) {
		ServerRequest request = new ServerRequest(code, requestId, type, this);
		// Without a network the request is never queued. A NetworkException is reported
		// immediately on the calling thread, and ServerErrorHandler shows it as the network error
		// dialog.
		if (!((AppBasic) getApplication()).getDataManager().isNetworkAvailable()) {
			handleRequestError(request, new NetworkException(getResources().getString(R.string.network_err)));
		} else {
			// The input data travels in result, which doRequest replaces with the exception if
			// executeRequest throws.
			request.result = data;
			requestWorker.enqueue(request);
		}
	}

	protected final void sendRequestWithData(int code, int requestId, Object data) {
		sendRequest(code, requestId, ServerRequest.TYPE_NORMAL, data);
	}

	protected LoadingDialog getWaitingDialog() {
		return waitingDialog;
	}

	@Override
	public boolean startRequest(ServerRequest request) {
		return false;
	}

	@Override
	public boolean doRequest(ServerRequest request) {
		// Whichever thread calls this posts to the handler, and executeRequest runs on the calling
		// thread between the two posts.
		Message msg = Message.obtain(handler, MSG_EXECUTE, request);
		handler.sendMessage(msg);

		boolean result = true;
		try {
			result = this.executeRequest(request);
		} catch (Exception e) {
			e.printStackTrace();
			request.result = e;

			msg = Message.obtain(handler, MSG_FINISH, request);
			handler.sendMessage(msg);
			// On an exception true is returned instead of executeRequest's result, after the
			// failure has been posted for reporting.
			return true;
		}

		msg = Message.obtain(handler, MSG_FINISH, request);
		handler.sendMessage(msg);

		return result;
	}

	protected boolean showWaitingIfNeeded(ServerRequest request) {
		boolean result = false;
		// TYPE_NORMAL shows the dialog and falls through to return true. TYPE_FORCE returns true
		// without a dialog. TYPE_RETRY shows nothing and returns false.
		switch (request.type) {
		case ServerRequest.TYPE_NORMAL:
			this.showDialog(DIALOG_WAITING);
		default:
			result = true;
			break;
		case ServerRequest.TYPE_RETRY:
			break;
		}

		return result;
	}

	protected boolean handleRequestError(ServerRequest request, Exception exception) {
		// Requests whose type equals CODE_CANCELLED (-1) are skipped entirely.
		if (request.type != ServerRequest.CODE_CANCELLED) {
			dismissWaitingDialog(request);

			if (exception != null) {
				int handled = ServerErrorHandler.handleErrorWithResId(this, getTitleResId(), this, exception);
				// An unauthorized session opens the login screen. Its result comes back in
				// onActivityResult with request code 0.
				if (ServerErrorHandler.TYPE_ONE == handled) {
					ServerErrorHandler.openLogin(this);
				}
			} else {
				this.setResult(RESULT_OK);
			}
		}

		return true;
	}

	@Override
	public boolean endRequest(ServerRequest request, Exception exception) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one openLogin uses. A cancelled login clears needsRequest so the
		// next resume does not start the initial request again.
		if (requestCode == 0) {
			if (resultCode == RESULT_CANCELED) {
				needsRequest = false;
			}
		} else if (requestCode == REQUEST_CODE_RETRY && resultCode == RESULT_OK) {
			launchingActivity = false;
			needsRequest = true;
			onRetryRequested();
		}
	}

	protected int getTitleResId() {
		return R.string.server_request_title;
	}

	protected abstract View createRequestView();

	protected abstract boolean executeRequest(ServerRequest request);

	protected abstract void startInitialRequest();

	protected void onRetryRequested() {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// With the "_gotomessage" extra set, the app's jump intent 4 is started with "_sub_view"
		// set to 2.
		if (intent.getBooleanExtra("_gotomessage", false)) {
			Intent msgIntent = ((AppBasic) getApplication()).getJumpIntent(4);
			msgIntent.putExtra("_sub_view", 2);
			startActivity(msgIntent);
		}
	}

}
