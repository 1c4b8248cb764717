package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Server.ServerRequestThread;
import com.melvetra.HunterCommon.Widget.LoadingDialog;

/**
 * Base class for fragments that send requests to the server, contains handlers for request lifecycle
 *
 */
public abstract class BaseRequestFragment extends ImageLoadingFragment implements ServerRequestListener, ServerErrorHandler.ErrorCallback {
    // Handler messages
    public static final int MSG_REQUEST_START = 0;
    public static final int MSG_REQUEST_END = 1;
    public static final int MSG_ADAPTER_CHANGED = 2;

    // Request categories
    public static final int KIND_DEFAULT = 0; // Regular request, show progress before execution
    /**
     * Equal to KIND_DEFAULT (0), so plain requests also show the progress dialog.
     */
    public static final int KIND_PLAIN = 0; // In case you just need plain request
    public static final int KIND_SILENT = -1; // No progress, no error dialog
    /**
     * 0xFF is 255; only this code with RESULT_OK marks data stale in onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVITY = 0xFF;

    LoadingDialog progressDialog;
    ServerRequestThread requestWorker;
    private boolean needsLoad = true; // Need to reload data?
    private RequestHandler handler = null;
    private boolean waitingForResult = false; // To handle data reuse of child activity

    /**
     * Shows wait dialog
     */
    private void showProgress() {
      // Each call creates a new dialog and overwrites progressDialog, so only the latest one is
      // dismissed later.
      if (!getActivity().isFinishing()) {
        try {
            if (getActivity() != null) {
                progressDialog = LoadingDialog.create(getActivity());
                progressDialog.setLoadingMessage(getResources().getString(R.string.waiting_message));
                progressDialog.show();
            }
        } catch(Exception e) {
          e.printStackTrace();
        }
      } 
    }

    /**
     * Dismisses wait dialog
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                // A dialog whose window is already gone throws IllegalArgumentException here,
                // which is logged and ignored.
                progressDialog.hide();
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate, so it runs on the main thread; the worker posts request events here to
     * keep UI work off the worker.
     */
    public class RequestHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ServerRequest request;
            switch(msg.what) {
            case MSG_REQUEST_START:
                try {
                    request = (ServerRequest)msg.obj;
                    shouldShowProgress(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MSG_REQUEST_END:
                try {
                    request = (ServerRequest)msg.obj;
                    // Any Exception in result means failure; any other result, including custom
                    // data from enqueueRequest, counts as success.
                    if ((request.result != null) && (request.result instanceof Exception)) {
                        handleRequestEnd(request, (Exception)request.result);
                    } else {
                        handleRequestEnd(request, null);
                    }
                } catch (Exception e) {
                    // Even when end handling throws, the progress dialog is dismissed so it does
                    // not stay on screen.
                    dismissProgress();
                    e.printStackTrace();
                }
                break;
            case MSG_ADAPTER_CHANGED:
                ((BaseAdapter)msg.obj).notifyDataSetChanged();
            default:
                break;
            }
        }
    }

    /**
     * Call this after changing data source without reloading data from remote server, the views
     * would get refreshed.
     */
    protected void notifyAdapterChanged(BaseAdapter adapter) {
        // Posting through the handler lets the worker thread call this while notifyDataSetChanged
        // still runs on the main thread.
        Message msg = Message.obtain(handler, MSG_ADAPTER_CHANGED);
        msg.obj = adapter;
        handler.sendMessage(msg);
    }

    /**
     * Override this method in order to provide special handler to handle request workflow events
     * @return request message handler
     */
    protected RequestHandler createHandler() {
        return new RequestHandler();
    }

    /**
     * Starts the request worker thread and creates the message handler
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The worker and handler exist only after this, so requests and adapter notices must not
        // be sent earlier.
        super.onCreate(savedInstanceState);
        requestWorker = new ServerRequestThread();
        requestWorker.start();
        handler = createHandler();
    }

    /**
     * Kill server request thread
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the fragment.
        dismissProgress();
        if (requestWorker != null) {
            requestWorker.quit();
            requestWorker.wakeUp();
        }
    }

    /**
     * @return true while waiting for the result of an activity launched for result
     */
    public boolean isWaitingForResult() {
        return this.waitingForResult;
    }

    /**
     * Wrapper that handles new activity launch
     */
    public void launchActivity(Intent intent) {
        this.startActivity(intent);
    }

    public void launchActivityForResult(Intent intent, int requestCode) {
        // Set before launching so the onPause that follows keeps needsLoad unchanged.
        waitingForResult = true;
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving for anything but a result-launched child marks the data stale.
        if (!waitingForResult) {
            this.needsLoad = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If user goes to a sub-activity to perform operation, he may return without operation, in which case
     * everything on this page should stay intact. An extra variable needsLoad is used to control this logic.
     */
    private void reloadIfNeeded() {
        // Cleared on every call, so the next ordinary pause marks data stale again; needsLoad
        // resets only after loadData returns.
        this.waitingForResult = false;
        if (this.needsLoad) {
            loadData();
            this.needsLoad = false;
        }
    }

    /**
     * Sends request using a worker thread, handler created for worker implement server exception handling logic
     */
    protected final void sendRequest(int reqCode, int reqType, int note) {
        this.enqueueRequest(reqCode, reqType, note, null);
    }

    protected final void sendRequest(int reqCode, int reqType) {
        // A null literal cannot be an int, so this resolves to the Object overload: KIND_DEFAULT
        // with no data.
        this.sendRequest(reqCode, reqType, null);
    }

    /**
     * Enqueue server request with custom data in field result
     */
    protected final void enqueueRequest(int reqCode, int reqType, int note, Object data) {
        ServerRequest request = new ServerRequest(reqCode, reqType, note, this);
        // Custom data travels in result, which doRequest overwrites with any exception thrown by
        // executeRequest.
        request.result = data;
        requestWorker.enqueue(request);
    }

    /**
     * Sends request using a worker thread, handler created for worker implement server exception handling logic
     * @param data custom data passed with the request
     */
    protected final void sendRequest(int reqCode, int reqType, Object data) {
        this.enqueueRequest(reqCode, reqType, KIND_DEFAULT, data);
    }

    protected LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public boolean doRequest(ServerRequest request) {
        // START is posted before execution and END after it on both paths, so each progress dialog
        // shown gets a dismissal.
        Message msg = Message.obtain(handler, MSG_REQUEST_START, request);
        handler.sendMessage(msg);
        boolean f;
        try {
            f = executeRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception replaces any custom data and true is returned.
            request.result = e;
            msg = Message.obtain(handler, MSG_REQUEST_END, request);
            handler.sendMessage(msg);
            return true;
        }

        msg = Message.obtain(handler, MSG_REQUEST_END, request);
        handler.sendMessage(msg);
        return f;
    }

    /**
     * Override this in order to substitute default progress dialog with custom one
     */
    protected boolean shouldShowProgress(ServerRequest request) {
        boolean f = true;
        // Type 0 shows the dialog; type 1 returns false without one; any other type, including
        // KIND_SILENT, returns true without one.
        switch (request.type) {
        case KIND_DEFAULT:
            showProgress();
            break;
        case 1:
            f = false;
            break;
        }
        return f;
    }

    /**
     * Override this in order to recover the normal view
     */
    protected boolean handleRequestEnd(ServerRequest request, Exception e) {
        // Silent requests skip dismissal, the error dialog and the activity result.
        if (request.type != KIND_SILENT) {
            dismissProgress();
            if (e != null) {
                showErrorDialog(request, e);
            } else {
                // Success sets RESULT_OK on the host activity, so whoever started it for a result
                // sees success.
                this.getActivity().setResult(Activity.RESULT_OK);
            }
        }
        return true;
    }

    protected boolean showErrorDialog(ServerRequest request, Exception e) {
        ServerErrorHandler.handleErrorWithMessage(this.getActivity(), getErrorTitle(request), this, e);
        return true;
    }

    /**
     * Subclass can override this to specify certain title based on request information
     * @return default title
     */
    protected String getErrorTitle(ServerRequest request) {
        return getResources().getString(R.string.server_request_title);
    }

    @Override
    public boolean startRequest(ServerRequest request) {
        return false;
    }

    @Override
    public boolean endRequest(ServerRequest request, Exception e) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        // A cancelled code 0 child leaves the page as shown; waitingForResult stays set until
        // reloadIfNeeded clears it.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_CANCELED) {
                this.needsLoad = false;
            }
        } else if (requestCode == REQUEST_CODE_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                // Both flags change before onResultAccepted runs, so the hook already sees a
                // reload pending.
                this.waitingForResult = false;
                this.needsLoad = true;
                onResultAccepted();
            }
        }
    }

    /**
     * Executes the request on the worker thread; its result is returned by doRequest
     */
    protected abstract boolean executeRequest(ServerRequest request);

    protected abstract View createContentView();

    protected abstract void loadData();

    protected int getErrorTitleResId() {
        return R.string.server_request_title;
    }

    protected void onResultAccepted() {
    }
}
