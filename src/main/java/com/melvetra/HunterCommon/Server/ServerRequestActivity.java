/*
 * Base activity that runs server requests through a background ServerRequestThread and reports
 * their start and end back on the main thread through mHandler. A request enters with
 * putNewRequest and is tracked in requestItems while in flight. doRequest first tries the built-in
 * cases in innerRequest, then the subclass's onRequest, and posts an end message that leads to
 * onRequestEnd. Failed requests go to handleRequestError, which can show an overlay warning view,
 * queue the request in pendingItems for up to four timed or network-triggered retries, or log in
 * again with stored credentials. onCreate must create mHandler before starting the thread, because
 * doRequest posts to it.
 */
package com.melvetra.HunterCommon.Server;

import General.util.CustomToast;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Third.Weibo.PlayerUpdateShareService;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.network.NetworkManager;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import th.ellazo.ApiError;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.SmsDto;

/**
 * 带有自动发送请求功能的Activity基类
 * <p>
 * 主要功能包括，设置统一的Wraning页面， 请求服务器并实现异步执行Remote Request的方法
 */
public abstract class ServerRequestActivity extends CommonActivity implements ServerRequestListener,
        ServerErrorHandler.ErrorCallback, DialWaitingView, NetworkManager.NetworkStateListener {

    /**
     * Default request id; the two-argument putNewRequest overloads pass 0 as the slot.
     */
    public static final int REQUEST_DEFAULT = 0;

    /**
     * Message.what codes handled by RequestMessageHandler on the main thread.
     */
    public static final int MSG_REQUEST_START = 0;
    public static final int MSG_REQUEST_END = 1;
    public static final int MSG_DATA_CHANGE_NOTIFICATION = 2;

    /**
     * Request id that innerRequest handles by logging in with the Credentials carried in
     * request.result; its success also flushes pendingItems.
     */
    public static final int REQUEST_LOGIN = 2560;

    /**
     * Request id whose result opens an SMS composer, prepared in innerRequest and launched in
     * onRequestEnd.
     */
    private static final int REQUEST_TYPE_GET_BIND = 2561;

    // 返回通知界面回调
    private static final int RESULT_DATA_CHANGED = 0xFF01;

    /**
     * Used both as an activity request code in onActivityResult and as a request id in
     * innerRequest.
     */
    public static final int RESULT_INPUT_NUM = 0xFF02; // 输入号码页面返回

    /**
     * Created in onCreate through createHandler; every cross-thread message in this class is
     * posted here.
     */
    public Handler mHandler = null;

    // Warning view
    private View warningView = null;

    /**
     * Overlay spinner added on top of the content by setContentView(int), with its animated
     * compound drawable cached in dialWaitingAnim.
     */
    private View dialWaitingView = null;
    private AnimationDrawable dialWaitingAnim = null;

    /**
     * Starts true so the first refresh does a full requestRefreshData; onPause sets it again
     * unless an inner activity was started.
     */
    private boolean requestRefresh = true;

    // 是否以内联方式启动activity
    private boolean innerActivity = false;
    // 启动请求的线程
    ServerRequestThread requestThread;
    // 当前网络是否连接上，通过当前网络管理反馈的通知
    protected boolean bNetworkConnected = true;

    /**
     * Filled on the worker thread by the bind request and read on the main thread in onRequestEnd.
     */
    private SmsDto smsDto = null;

    /**
     * Requests that were enqueued but have not yet received their end message; each requestId
     * appears at most once here.
     */
    ArrayList<ServerRequest> requestItems = new ArrayList<ServerRequest>();

    /**
     * Failed requests waiting for a retry, always wrapped as RetryRequestItem; each requestId
     * appears at most once here.
     */
    ArrayList<ServerRequest> pendingItems = new ArrayList<ServerRequest>();

    protected ArrayList<ServerRequest> getRequestItems() {

        return requestItems;
    }

    /**
     * Network state callback; when the connection returns, queued requests are re-submitted at
     * once.
     */
    @Override
    public void OnStateChanged(boolean bNetworkState) {
        this.bNetworkConnected = bNetworkState;
        updatePendingItems();
    }

    /**
     * Can be called from the worker thread: the adapter is only notified when mHandler handles the
     * message on the main thread.
     */
    protected void notifyDataChange(BaseAdapter adapter) {
        Message msg = Message.obtain(this.mHandler, MSG_DATA_CHANGE_NOTIFICATION);
        msg.obj = adapter;
        this.mHandler.sendMessage(msg);
    }

    /**
     * Queues a failed request for retry, replacing any earlier entry with the same requestId.
     */
    private void addToPending(ServerRequest newItem) {
        // Replace the pending items
        removeItemFromListViaType(this.pendingItems, newItem);
        // Retry cap: counts 0 to 3 are re-queued. For example, after the fourth retry fails, the
        // FailedRequestItem carries retryCount 4 and is dropped.
        if ((newItem instanceof RetryRequestItem) && ((RetryRequestItem) newItem).retryCount > 3) {
            return;
        }
        // The wrapper copies retryCount, so a FailedRequestItem with count 2 becomes a
        // RetryRequestItem with count 2.
        RetryRequestItem item = new RetryRequestItem(newItem);
        this.pendingItems.add(item);
        // When the network is connected, the retry runs after 5 seconds; when it is not,
        // OnStateChanged triggers it on reconnect.
        if (this.bNetworkConnected) {
            this.mHandler.postDelayed(new UpdatePendingItemsTask(this), 5000);
        }
    }

    /**
     * Removes only the first entry whose requestId matches input's, whatever its type. The break
     * right after remove keeps the for-each loop from continuing over a modified list.
     */
    private void removeItemFromListViaType(List<ServerRequest> list, ServerRequest input) {
        if (list.size() <= 0) {
            return;
        }

        for (ServerRequest item : list) {
            if (item.requestId == input.requestId) {
                list.remove(item);
                break;
            }
        }
    }

    /**
     * Re-submits every pending request and bumps each retry count first, so the count shows how
     * many times a request has been retried.
     */
    final void updatePendingItems() {
        if (this.bNetworkConnected == false) {
            return;
        }
        if (this.pendingItems.size() <= 0) {
            return;
        }
        // Snapshot and clear first, because putNewRequest removes from pendingItems and a
        // synchronous failure can add back to it while the loop runs.
        ServerRequest[] requestItems = pendingItems.toArray(new ServerRequest[0]);
        pendingItems.clear();
        for (ServerRequest item : requestItems) {
            if (item instanceof RetryRequestItem) {
                ((RetryRequestItem) item).retryCount++;
            }
            putNewRequest(item);
        }
    }

    /**
     * Subclasses may return their own handler; it must still handle the MSG_* codes or requests
     * will never end.
     */
    protected RequestMessageHandler createHandler() {
        return new RequestMessageHandler();
    }

    /**
     * Request copy that carries how many times it has been retried; addToPending and
     * updatePendingItems read and update retryCount.
     */
    class RetryRequestItem extends ServerRequest {

        public int retryCount;

        /**
         * Keeps the count of an existing retry item; any other request starts at 0.
         */
        public RetryRequestItem(ServerRequest request) {

            super(request);
            if (request instanceof RetryRequestItem) {
                this.retryCount = ((RetryRequestItem) request).retryCount;
            } else {
                this.retryCount = 0;
            }
        }
    }

    /**
     * Wrapper that doRequest creates when the request work throws, so the end message carries the
     * exception to onRequestEnd.
     */
    class FailedRequestItem extends RetryRequestItem {

        public Exception exception;

        public FailedRequestItem(ServerRequest request, Exception exception) {

            super(request);
            this.exception = exception;
        }
    }

    /**
     * When true, no overlay warning view is built, and network errors also show a toast and queue
     * the request for retry.
     */
    protected boolean usingDialogWaring() {
        return false;
    }

    /**
     * Wraps the layout so the warning and waiting overlays sit above the content. If the layout
     * has a view with id request_content, the overlays go inside it; otherwise the whole layout is
     * wrapped.
     */
    @Override
    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        // The overlays are placed over this view and fill it.
        View viewDependent = contentView.findViewById(R.id.request_content);
        boolean needSetContentView = false;
        // With no request_content view, the container returned by addRequestSubView replaces the
        // inflated root as the content view.
        if (viewDependent == null) {
            needSetContentView = true;
            viewDependent = contentView;
        }

        // The warning view is inflated once, hidden, and added only when dialog-style warnings are
        // off.
        if (!this.usingDialogWaring()) {
            if (this.initWarningView() != null) {
                this.hideWarningView(); // 移除wraning view
            }
            viewDependent = addRequestSubView(viewDependent, this.warningView);
        }
        this.initDialWaitingView();
        this.hideDialWaitingView();
        viewDependent = addRequestSubView(viewDependent, this.dialWaitingView);

        // For example, a LinearLayout root without request_content becomes a FrameLayout holding
        // the LinearLayout, the warning view and the spinner, and that FrameLayout is set.
        if (needSetContentView) {
            super.setContentView(viewDependent);
        } else {
            super.setContentView(contentView);
        }

    }

    /**
     * Sets only the top margin to x, keeping the other margins, and installs FrameLayout params.
     */
    public static void setLayoutY(View view, int x) {
        ViewGroup.MarginLayoutParams viewParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        viewParams.setMargins(viewParams.leftMargin, x, viewParams.rightMargin, viewParams.bottomMargin);
        ViewGroup.LayoutParams layout = new FrameLayout.LayoutParams(viewParams);
        view.setLayoutParams(layout);
    }

    /**
     * Overlays subView on viewDependent and returns the container used. Later calls that receive
     * this container add to it directly, so a view is wrapped at most once.
     */
    private View addRequestSubView(final View viewDependent, View subView) {

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        View subContainer = viewDependent;
        // Views other than FrameLayout or RelativeLayout, as judged by Utility.isSameClass, cannot
        // stack children. They are placed in a new FrameLayout that takes the id request_content.
        if (!Utility.isSameClass(viewDependent, FrameLayout.class)
                && !Utility.isSameClass(viewDependent, RelativeLayout.class)) {

            subContainer = new FrameLayout(this);
            subContainer.setId(R.id.request_content);
            // If the view is already attached, the wrapper takes its place at the same index with
            // its old layout params, so the parent's layout is unchanged.
            ViewGroup parentView = (ViewGroup) viewDependent.getParent();
            if (parentView != null) {
                int itemIndex = parentView.indexOfChild(viewDependent);
                parentView.removeViewAt(itemIndex);
                ((FrameLayout) subContainer).addView(viewDependent, params);
                ((FrameLayout) subContainer).addView(subView, params);
                // Reads the view's layout params again after it was added to the wrapper, so the
                // wrapper gets the params set by that addView call.
                parentView.addView(subContainer, itemIndex, viewDependent.getLayoutParams());
            } else {
                ((FrameLayout) subContainer).addView(viewDependent, params);
                ((FrameLayout) subContainer).addView(subView, params);
            }
        } else {
            ((ViewGroup) viewDependent).addView(subView, params);
            // Subclasses with a search bar above a list return its height here to push the overlay
            // below it; 0 leaves the overlay at the top.
            int x = this.getSearchViewInListViewHeight();
            if (x > 0) {
                setLayoutY(subView, x);
            }

        }
        // Either the new wrapper or viewDependent itself when no wrapper was needed.
        return subContainer;

    }

    /**
     * Inflated only once. If the text view has several animated compound drawables, the last one
     * found is kept.
     */
    protected View initDialWaitingView() {
        if (this.dialWaitingView == null) {

            this.dialWaitingView = LayoutInflater.from(this).inflate(R.layout.custom_progress_view, null);

            TextView dialWaitingTextView = (TextView) this.dialWaitingView.findViewById(R.id.id_tv_loadingmsg);

            // The returned array holds the left, top, right and bottom drawables, and any of them
            // can be null.
            Drawable[] drawables = dialWaitingTextView.getCompoundDrawables();
            for (Drawable drawabe : drawables) {
                if (drawabe != null && drawabe instanceof AnimationDrawable) {
                    this.dialWaitingAnim = (AnimationDrawable) drawabe;
                }
            }

        }
        return this.dialWaitingView;
    }

    /**
     * Hiding also stops the animation, so it does not keep running while the view is gone.
     */
    @Override
    public void hideDialWaitingView() {
        if (null != this.dialWaitingView) {
            this.dialWaitingView.setVisibility(View.GONE);
            if (this.dialWaitingAnim != null) {
                this.dialWaitingAnim.stop();
            }
        }
    }

    /**
     * Does nothing until initDialWaitingView has run, which setContentView(int) does.
     */
    @Override
    public void showDialWaitingView() {
        if (null != this.dialWaitingView) {

            this.dialWaitingView.setVisibility(View.VISIBLE);

            if (this.dialWaitingAnim != null) {
                this.dialWaitingAnim.start();
            }
        }

    }

    /**
     * Used by the back-key handling to decide whether to consume the key.
     */
    @Override
    public boolean isDialWaitingViewShow() {
        return this.dialWaitingView != null && this.dialWaitingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * The handler must exist before the thread starts, because doRequest posts to mHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the handler first
        this.mHandler = createHandler();

        // A new thread is made and started for each activity instance and shut down in onDestroy.
        this.requestThread = new ServerRequestThread();

        this.requestThread.start();
    }

    // 以内联调用的方式启动
    public void innerStartActivity(Intent intent) {

        // Marks the launch as inner, so the following onPause keeps requestRefresh unchanged and
        // the next refresh only updates the UI.
        innerActivity = true;
        this.startActivity(intent);
    }

    public boolean usingWaitingView() {
        return false;
    }

    // 以内联调用的方式启动
    public void innerStartActivityForResult(Intent intent, int reqCode) {
        innerActivity = true;
        this.startActivityForResult(intent, reqCode);
    }

    /**
     * Stops the worker thread so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.requestThread != null) {
            this.requestThread.shutdown();
        }
    }

    /**
     * Unregisters from the data manager on every pause, matching the register call in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppBasic.getInstance().getDataManager().unregister(this);
        // 如果不是因为内联activity引起的pause
        if (!innerActivity) {
            this.requestRefresh = true; // 确保恢复存在时刷新
        }
    }

    /**
     * Registers with the data manager, then refreshes only if one of the windows containing this
     * one is active. A top-level window has no container, so it is refreshed from
     * onWindowFocusChanged instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppBasic.getInstance().getDataManager().register(this);
        // Android's Window.getContainer is non-null only for windows nested in another window.
        Window group = this.getWindow().getContainer();
        while (group != null) {
            if (group.isActive()) {
                this.refresh();
                break;
            }
            group = group.getContainer();
        }
    }

    /**
     * Refreshes each time the window gains focus, which can happen many times without a pause.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus == true) {
            this.refresh();
        }
    }

    /**
     * One-shot full reload: after requestRefreshData the flag is cleared, so later calls only run
     * requestRefreshUI until onPause or onActivityResult sets it again.
     */
    private void refresh() {
        if (innerActivity) {
            innerActivity = false;
        }
        // 需要全部刷新
        if (this.requestRefresh) {

            this.requestRefreshData();

            this.requestRefresh = false;
        } else {
            this.requestRefreshUI();
        }

    }

    /**
     * Convenience overloads that fill in slot 0, a null result and no result code, then build a
     * ServerRequest that lists this activity as its listener.
     */
    public void putNewRequest(String type, int reqId) {
        this.putNewRequest(type, reqId, null);
    }

    protected void putNewRequest(String type, int reqId, Object result) {
        this.putNewRequest(type, reqId, 0, result);
    }

    protected void putNewRequest(String type, int reqId, int reqslot) {
        this.putNewRequest(type, reqId, reqslot, null);
    }

    protected void putNewRequest(String type, int reqId, int reqslot, int resultCode) {
        this.putNewRequest(type, reqId, reqslot, null, resultCode);
    }

    /**
     * request.result carries input data to the worker, for example Credentials for REQUEST_LOGIN
     * or a phone number for RESULT_INPUT_NUM, and innerRequest may replace it with output.
     */
    public void putNewRequest(String type, int reqId, int reqslot, Object result) {

        ServerRequest newRequest = new ServerRequest(type, reqId, reqslot, this);
        newRequest.result = result;
        this.putNewRequest(newRequest);
    }

    protected void putNewRequest(String type, int reqId, int reqslot, Object result, int resultCode) {

        ServerRequest newRequest = new ServerRequest(type, reqId, reqslot, this);
        newRequest.result = result;
        newRequest.resultCode = resultCode;
        this.putNewRequest(newRequest);
    }

    public void putNewRequest(int type, int reqId) {
        this.putNewRequest(type, reqId, null);
    }

    public void putNewRequest(int type, int reqId, Object result) {
        this.putNewRequest(type, reqId, 0, result);
    }

    public void putNewRequest(int type, int reqId, int reqslot) {
        this.putNewRequest(type, reqId, reqslot, null);
    }

    protected void putNewRequest(int type, int reqId, int reqslot, int resultCode) {
        this.putNewRequest(type, reqId, reqslot, null, resultCode);
    }

    public void putNewRequest(int type, int reqId, int reqslot, Object result) {

        ServerRequest newRequest = new ServerRequest(type, reqId, reqslot, this);
        newRequest.result = result;

        this.putNewRequest(newRequest);
    }

    protected void putNewRequest(int type, int reqId, int reqslot, Object result, int resultCode) {

        ServerRequest newRequest = new ServerRequest(type, reqId, reqslot, this);
        newRequest.result = result;
        newRequest.resultCode = resultCode;
        this.putNewRequest(newRequest);
    }

    /**
     * Central entry point. When offline, the request fails at once with a NetworkException so that
     * handleRequestError queues it; otherwise it is tracked and handed to the worker thread.
     */
    protected void putNewRequest(ServerRequest newRequest) {

        // This path never enters requestItems, so the waiting dialog count in hideWaitingDialog is
        // not affected.
        if (!this.bNetworkConnected) {
            this.onRequestEnd(newRequest,
                    new th.ellazo.net.error.NetworkException(this.getResources().getString(R.string.unkown_error)));
        } else {
            // try to add the list item
            try {
                // Marked silent because onRequestStart is called here on the caller's thread, so
                // doRequest does not post a second start message.
                newRequest.isSilent = true;
                this.onRequestStart(newRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keeps a single copy per requestId: a re-submitted request replaces both its pending
            // and its in-flight entry.
            this.removeItemFromListViaType(this.pendingItems, newRequest);
            this.removeItemFromListViaType(this.requestItems, newRequest);
            this.requestItems.add(newRequest);
            this.requestThread.enqueue(newRequest);
        }
    }

    /**
     * Checks requestItems only, so a request still has to be removed from it before this check
     * excludes it.
     */
    private boolean isTypeItemExist(int type) {
        for (ServerRequest request : this.requestItems) {
            if (request.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Full data reload, called on the first refresh and after requestRefresh is set again.
     */
    public abstract void requestRefreshData();

    public abstract void requestRefreshUI();

    public boolean isInnerActivityCall() {
        return this.innerActivity;
    }

    @Override
    public boolean startRequest(ServerRequest startRequest) {
        return false;
    }

    @Override
    public boolean endRequest(ServerRequest endRequest, Exception exception) {
        return false;
    }

    /**
     * Subclass hook for request ids that innerRequest does not handle. It runs on the request
     * thread and may throw, which turns the request into a FailedRequestItem.
     */
    protected abstract boolean onRequest(ServerRequest req);

    /**
     * Request body. It posts a start message unless the request is silent, runs the work, and
     * always posts exactly one end message.
     */
    @Override
    public final boolean doRequest(ServerRequest req) {
        // Requests submitted through putNewRequest are always silent, because their start was
        // already handled there.
        if (!req.isSilent) {
            Message startMsg = Message.obtain(this.mHandler, MSG_REQUEST_START, req);
            this.mHandler.sendMessage(startMsg);
        }

        boolean handled = false;
        try {
            // Built-in ids are tried first, so a subclass's onRequest never sees REQUEST_LOGIN,
            // REQUEST_TYPE_GET_BIND or RESULT_INPUT_NUM.
            handled = this.innerRequest(req);
            if (!handled) {
                handled = this.onRequest(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception travels with the end message so that onRequestEnd on the main thread
            // can pass it to handleRequestError.
            req = new FailedRequestItem(req, e);
            Message endMsg = Message.obtain(this.mHandler, MSG_REQUEST_END, req);
            this.mHandler.sendMessage(endMsg);
            return true;
        }

        // Posted even when no handler claimed the request, so its waiting UI is still cleared.
        Message endMsg = Message.obtain(this.mHandler, MSG_REQUEST_END, req);
        this.mHandler.sendMessage(endMsg);
        return handled;
    }

    /**
     * Chooses the waiting UI by request type: 0 shows the modal waiting dialog if none is shown, 2
     * shows the dial waiting overlay, and any other type shows nothing.
     */
    protected boolean onRequestStart(ServerRequest startRequest) {

        switch (startRequest.type) {
            case 0:
                if (!this.isWaitingDialogShowing()) {
                    this.showWaitingDialog();
                }
                break;
            case 2:
                this.showDialWaitingView();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handles the built-in request ids on the request thread and returns false for the others so
     * that onRequest gets them.
     */
    protected boolean innerRequest(ServerRequest request) {
        // 初始化序列
        this.initSeq();

        boolean handled = true;
        switch (request.requestId) {
            // Replaces the Credentials input in request.result with the login result.
            case REQUEST_LOGIN: {
                Credentials auth = (Credentials) request.result;
                request.result = ServerErrorHandler.login(auth.getAccount(),
                        auth.getPassword(), DeviceInfo.collectClientInfo(this));
                break;
            }
            // Only stores the returned SMS details; onRequestEnd opens the composer on the main
            // thread.
            case REQUEST_TYPE_GET_BIND: {
                this.smsDto = CityConfig.getPhone().bindMobile();
            }
            break;
            // Reads the current profile, sets the phone number taken from request.result, and
            // saves the profile back.
            case RESULT_INPUT_NUM: {
                // 输入号码，更新
                PlayerWs.ProfileForm form = PlayerWs.ProfileForm.fromPlayer(ServerErrorHandler.getPlayerWs().getMyInfo());
                form.tel = (String) request.result;
                ServerErrorHandler.getPlayerWs().updateProfile(form);
            }
            break;
            default: {
                // 没有处理该消息
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Main-thread completion. It clears the waiting UI, then either handles the error or hides the
     * warning and sets RESULT_OK, and finally runs any per-request follow-up.
     */
    protected boolean onRequestEnd(ServerRequest endRequest, Exception e) {

        // A successful login re-sends the requests that were queued when the session error started
        // it.
        if (e == null && REQUEST_LOGIN == endRequest.requestId) {
            this.updatePendingItems();
        }
        this.hideWaitingDialog(endRequest);
        this.hideDialWaitingView();

        if (e != null) {
            this.handleRequestError(endRequest, e);
        } else {
            this.hideWarningView();
            this.setResult(RESULT_OK);
        }

        // The SMS composer is opened only when the bind request actually produced data.
        switch ((endRequest).requestId) {
            case REQUEST_TYPE_GET_BIND: {
                if (this.smsDto != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("address", this.smsDto.messageCenter);
                    intent.putExtra("sms_body", this.smsDto.content);
                    intent.setType("vnd.android-dir/mms-sms");
                    this.startActivity(intent);
                }
            }
            break;
        }

        return true;
    }

    /**
     * 处理异常
     */
    public boolean handleRequestError(Exception e) {
        // Passes no request, so handling that needs a request to queue or to title the error has
        // none to use.
        return this.handleRequestError(null, e);
    }

    /**
     * Sorts errors into network failures, which includes NullPointerException, plain failures
     * without dialog warnings, and errors decoded by ServerErrorHandler. It always returns true.
     */
    protected boolean handleRequestError(ServerRequest req, Exception e) {
        Log.i("dev_user", e.toString());
        // 出现网络故障
        if ((th.ellazo.net.error.NetworkException.class.getName().compareTo(e.getClass().getName()) == 0)
                || ((e instanceof NullPointerException)
        )) {
            // 只有在网络连接正常时，处理pending item
            if (!this.bNetworkConnected) {
                // Offline: keep the request for when OnStateChanged reports the network back.
                this.addToPending(req);
                this.showWarningView(WarningViewType.Type_Refresh);
            } else if (this.usingDialogWaring()) {
                CustomToast.showToastResourceWithDuration(this,
                        R.string.network_err, Toast.LENGTH_LONG);
                this.addToPending(req);
                this.showWarningView(WarningViewType.Type_Refresh);
            } else {
                // Online with an overlay: show the error text and a refresh button, and queue
                // nothing.
                this.setWarningText(R.string.network_err);
                this.showWarningView(WarningViewType.Type_Refresh);
            }
        } else if ((e instanceof NullPointerException)) {

        } else {
            // 出现请求错误
            if (!this.usingDialogWaring() && !(e instanceof ApiError.ServerException)) {
                // Without dialog warnings, a non-server exception only shows a generic overlay
                // message.
                this.setWarningText(R.string.unkown_error);
                this.showWarningView(WarningViewType.Type_Refresh);
            } else {
                // The result code picks a follow-up: 1 means log in again and 2 means a phone
                // number is required.
                int errorResult = ServerErrorHandler.handleErrorWithMessage(
                        this,
                        this.getErrorTitle(req), this, e);
                switch (errorResult) {
                    // With a stored password, a silent re-login starts and this request waits in
                    // pendingItems until the login succeeds.
                    case 1: {
                        Object auth = AppPrefs.loadCredentials(this);
                        if ((auth != null) && (auth instanceof Credentials)
                                && (((Credentials) auth).getPassword() != null)) {

                            // Type 0 shows the modal waiting dialog during the re-login.
                            this.putNewRequest(0, REQUEST_LOGIN,
                                    (Credentials) auth);
                            // add pending item and refresh point
                            this.addToPending(req);
                        } else {
                            // showWarningView returns false when there is no overlay, as in dialog
                            // mode, so the login screen is opened directly.
                            if (!this.showWarningView(WarningViewType.Type_Login)) {
                                ServerErrorHandler.openLogin(this);
                            }
                        }
                    }
                    break;
                    // Shows the server's message for the global.requireTel error in a confirm
                    // dialog.
                    case 2:
                        // 设置电话号码
                        ApiError.ErrorDto errorDto = ((ApiError.ServerException) e).getApiError()
                                .getError("global.requireTel");
                        DialogHelper.showConfirm(this, this.getErrorTitle(req),
                                errorDto.getMessage(), null);
                        break;
                    default:
                        break;
                }

            }
        }

        return true;
    }

    protected String getErrorTitle(ServerRequest request) {

        return this.getResources().getString(R.string.server_request_title);
    }

    /**
     * Closes the modal dialog only for a type-0 request and only when no other type-0 request is
     * still in requestItems. For example, with two type-0 requests in flight, the first end leaves
     * the dialog open.
     */
    protected void hideWaitingDialog(ServerRequest request) {
        if (request != null && request.type == 0
                && !this.isTypeItemExist(request.type)) {
            this.hideWaitingDialog();
        }
    }

    /**
     * Runs before the following onResume or focus change, so the flags set here decide what the
     * next refresh does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceling an activity started with request code 0 skips the full reload on return.
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED) {
                this.requestRefresh = false;
            }
        } else if (requestCode == RESULT_DATA_CHANGED) {
            // Ends the inner call and forces a full reload.
            if (resultCode == RESULT_OK) {
                this.innerActivity = false; // Internal call is finished.
                this.requestRefresh = true;
                this.onInnerCallCanceled();
            }
        } else if (requestCode == RESULT_INPUT_NUM) {
            // 请求输入电话号码, 点击确定
            if (data != null) {
                // The returned number becomes a RESULT_INPUT_NUM request that innerRequest saves
                // to the profile.
                String mobile = data.getStringExtra("_num");
                if (mobile != null) {
                    this.putNewRequest(0, RESULT_INPUT_NUM, mobile);
                }
            }
        }
    }

    /**
     * Inflated once and kept; getWarningView and getWarningTextView return null until then.
     */
    private View initWarningView() {

        if (this.warningView == null) {
            this.warningView = LayoutInflater.from(this).inflate(R.layout.warning_view, null);
        }

        return this.warningView;
    }

    protected void hideWarningView() {
        if (this.warningView != null) {
            this.warningView.setVisibility(View.GONE);
        }
    }

    protected void showWaringViewLeftImg() {
        ImageView dividerView_l = (ImageView) this.warningView.findViewById(R.id.no_data_img_left);
        dividerView_l.setVisibility(View.VISIBLE);
    }

    protected void showWaringViewRightImg() {
        ImageView dividerView_r = (ImageView) this.warningView.findViewById(R.id.no_data_img_right);
        dividerView_r.setVisibility(View.VISIBLE);
    }

    /**
     * True when the login button is hidden and the network is connected.
     */
    protected boolean isShowRefreshImg() {
        Button mlogin = (Button) this.warningView.findViewById(R.id.login);
        return ((mlogin.getVisibility() != View.VISIBLE) && this.bNetworkConnected);
    }

    public void setWarningText(String text) {
        this.getWarningTextView().setText(this.getWarningSpannableString(text));
    }

    public void setWarningText(int resId) {
        this.getWarningTextView().setText(this.getWarningSpannableString(this.getResources().getString(resId)));
    }

    /**
     * Styles the first line as a title. For example, "Network error\nTap to retry" gets the title
     * span on characters 0 to 13, and text with no newline is styled in full.
     */
    private SpannableString getWarningSpannableString(String text) {
        // indexOf returns -1 when there is no newline, which the next check maps to the whole
        // length.
        int titleEnd = text.indexOf('\n');
        if (titleEnd < 0 || titleEnd > text.length()) {
            titleEnd = text.length();
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new TextAppearanceSpan(this, R.style.warning_info_title), 0, titleEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private TextView getWarningTextView() {

        if (this.warningView == null) {
            return null;
        }
        return (TextView) this.warningView.findViewById(R.id.warning_info);
    }

    protected View getWarningView() {

        return this.warningView;
    }

    public enum WarningViewType {
        Type_None, Type_Login, Type_Refresh
    }

    /**
     * Shows the overlay in one of three modes and returns false only when no overlay exists.
     */
    protected boolean showWarningView(WarningViewType type) {
        final WarningViewType temp = type;
        if ((this.warningView == null)) {
            return false;
        } else {

            this.warningView.setVisibility(View.VISIBLE);

            TextView mlogin = (TextView) this.warningView.findViewById(R.id.login);
            ImageView meggLogin = (ImageView) this.warningView.findViewById(R.id.waring_egg);

            // Login and Refresh both show the button and the network-error image; None hides the
            // button and shows the loading image.
            if (type != WarningViewType.Type_None) {
                this.warningView.findViewById(R.id.login).setVisibility(View.VISIBLE);
                meggLogin.setBackgroundResource(R.drawable.network_error_egg);
                // Login does not stay on the overlay: it opens LoginCenter and closes this and
                // every other activity.
                if (WarningViewType.Type_Login == temp) {

                    Intent intent = new Intent();
                    intent.setClass(this, LoginCenter.class);
                    this.startActivity(intent);
                    CustomToast.showToastResource(this, R.string.login_again);
                    this.finish();
                    AppBasic.finishAllActivities();
                } else if (WarningViewType.Type_Refresh == temp) {
                    // Refresh hides the side images and sets the button to trigger
                    // RefreshClickListener.
                    this.warningView.findViewById(R.id.login).setVisibility(
                            View.VISIBLE);
                    this.warningView.findViewById(R.id.no_data_img_left).setVisibility(View.GONE);
                    this.warningView.findViewById(R.id.no_data_img_right).setVisibility(View.GONE);
                    meggLogin.setBackgroundResource(R.drawable.network_error_egg);
                    mlogin.setOnClickListener(new RefreshClickListener(this));
                }
            } else {
                // None is used by the no-argument showWarningView as a plain loading state.
                mlogin.setVisibility(View.GONE);
                meggLogin.setBackgroundResource(R.drawable.web_view_loadding);
            }

            return true;
        }
    }

    /**
     * A back key press while the dial waiting view is shown only hides that view and consumes the
     * key. The request keeps running and still ends normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) { // 按下事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (this.isDialWaitingViewShow()) {
                    this.hideDialWaitingView();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected void showWarningView() {
        this.showWarningView(WarningViewType.Type_None);
    }

    protected void onInnerCallCanceled() {

    }

    /**
     * Top offset for overlays added to an existing FrameLayout or RelativeLayout; 0 means no
     * offset.
     */
    protected int getSearchViewInListViewHeight() {
        return 0;
    }

    // 新浪微博更新信息
    protected void updatePlayerShare(String shareType, String shareUid, String shareName) {
        // Hands the share type, uid and name to PlayerUpdateShareService as extras named after the
        // parameters.
        Intent it = new Intent(this, PlayerUpdateShareService.class);
        it.putExtra("shareType", shareType);
        it.putExtra("shareUid", shareUid);
        it.putExtra("shareName", shareName);
        this.startService(it);
    }

    /**
     * Main-thread side of the request flow: it turns worker messages into onRequestStart, adapter
     * notifications and onRequestEnd calls.
     */
    public class RequestMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Each case catches its own exceptions, so a failing callback does not stop the
            // handler.
            switch (msg.what) {
                case ServerRequestActivity.MSG_REQUEST_START:
                    try {
                        ServerRequest startRequest = (ServerRequest) msg.obj;
                        ServerRequestActivity.this.onRequestStart(startRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // notifyDataSetChanged is called here because adapters must be notified on the
                // main thread.
                case ServerRequestActivity.MSG_DATA_CHANGE_NOTIFICATION: {
                    BaseAdapter adapter = (BaseAdapter) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                }
                // The request is removed from requestItems before onRequestEnd, so
                // hideWaitingDialog no longer counts it.
                case ServerRequestActivity.MSG_REQUEST_END: {

                    ServerRequest endRequest = null;
                    try {
                        endRequest = (ServerRequest) msg.obj;
                        // Remobe the item
                        ServerRequestActivity.this.removeItemFromListViaType(ServerRequestActivity.this.requestItems,
                                endRequest);

                        // Only a FailedRequestItem carries an exception; any other request ends as
                        // a success.
                        if (endRequest instanceof FailedRequestItem) {
                            ServerRequestActivity.this.onRequestEnd(endRequest,
                                    ((FailedRequestItem) endRequest).exception);
                        } else {
                            ServerRequestActivity.this.onRequestEnd(endRequest, null);
                        }
                    } catch (Exception e) {
                        // If the end callback throws, at least the modal waiting dialog is
                        // cleared.
                        ServerRequestActivity.this.hideWaitingDialog(endRequest);
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
