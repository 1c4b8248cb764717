/*
 * Lists incoming request messages and handles reading and accepting them. The list comes in one
 * page from listRequestMessages. Each request's requestId picks the work in onRequest:
 * REQUEST_READ marks a message read, while REQUEST_ACCEPT and REQUEST_ACCEPT_RETRY add a chat id
 * to selectedChatIds and accept all of them at once. onRequestEnd then turns a RepeatAcceptError
 * into a follow-up request, or on success deletes the cached UserMessage entries for the current
 * player, refreshes the list and clears the pending ids.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.RequestMessageAdapter;
import com.melvetra.HunterCommon.inbox.NewsCache;

import java.util.List;
import java.util.Vector;

import th.ellazo.ApiError;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.CityConfig;

/**
 * 请求消息主界面
 */
public class RequestMsgActivity extends RequestListActivity<MessageDto> {
    private TextView titleView;
    /**
     * Local store of message entries; opened in onCreate and closed in onDestroy, so it is only
     * usable in between.
     */
    private NewsCache eventLogger;
    /**
     * This is static, so every instance shares it, and onCreate replaces it with an empty Vector.
     * Each accept appends one chat id and sends the whole list, so ids pile up until a successful
     * accept, or a retry refused with RepeatAcceptError, clears it.
     */
    public static List<String> selectedChatIds;
    /**
     * List position of the message being handled, taken from request.result for read and accept
     * and reused by the retry and by onRequestEnd.
     */
    private int selectedPosition = 0;

    private final static int REQUEST_READ = 0;
    private final static int REQUEST_ACCEPT = 1;
    private final static int REQUEST_ACCEPT_RETRY = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 移除尾部的footer view
        getListViewTyped().removeFooterView(arrowView);

        // 圈子消息选中Groups置空
        selectedChatIds = new Vector<String>();

        // 关闭
        findViewById(R.id.btn_left).setOnClickListener(new FinishClickListener(this));

        // 设置数据的通信
        eventLogger = new NewsCache(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭数据的通信
        eventLogger.close();
    }

    @Override
    protected String getListKey() {
        return "id";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.request_msg_layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.re_msg_list;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RequestMessageAdapter(this, getItems());
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // All returned records form a single page.
        return new PageResult(CityConfig.getMessage().listRequestMessages(request.code).records);
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_remsg_items;
    }

    @Override
    public boolean onRequest(ServerRequest request) {
        switch (request.requestId) {
            case REQUEST_READ:
                // For REQUEST_READ and REQUEST_ACCEPT, request.result must hold the list position
                // as an Integer; a null or another type throws here.
                selectedPosition = (Integer) request.result;
                CityConfig.getMessage().readMessage(getItems().get(selectedPosition).id);
                break;
            case REQUEST_ACCEPT:
                selectedPosition = (Integer) request.result;
                selectedChatIds.add(getItems().get(selectedPosition).chatId);
                CityConfig.getMessage().acceptChats(selectedChatIds.toArray(new String[selectedChatIds.size()]));
                break;
            case REQUEST_ACCEPT_RETRY:
                // A retry has no position of its own and reuses selectedPosition from the request
                // that failed.
                selectedChatIds.add(getItems().get(selectedPosition).chatId);
                CityConfig.getMessage().acceptChats(selectedChatIds.toArray(new String[selectedChatIds.size()]));
                break;
        }

        // The base class's result is returned for every request id, including ids not handled
        // above.
        return super.onRequest(request);
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        MessageDto selectDto;
        // 重复申请好友处理
        ServerErrorHandler.chatListChanged = true;
        // A ServerException whose first error message is "RepeatAcceptError" means the chat
        // already exists. The error is dropped and, unless the request was itself a retry, a
        // retry is queued; a failed retry empties the pending chat ids. If reading the message
        // fails, the exception is swallowed and the original error goes to super.
        if (error != null && error instanceof ApiError.ServerException) {
            try {
                String errcode = ((ApiError.ServerException) error).getApiError().getErrors().get(0).getMessage();
                if (errcode.equals("RepeatAcceptError")) {
                    // 已经有相同的聊天
                    error = null;
                    if (request.requestId == REQUEST_ACCEPT_RETRY) {
                        // A retry that also hits RepeatAcceptError empties the whole pending list,
                        // so no ids carry into the next accept.
                        selectedChatIds.clear();
                    } else {
                        // The id is removed first because the retry adds it back; without this it
                        // would be sent twice.
                        selectedChatIds.remove(getItems().get(selectedPosition).chatId);
                        putNewRequest(REQUEST_READ, REQUEST_ACCEPT_RETRY, getItems()
                                .get(selectedPosition).chatId);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // This branch also runs for errors that are not a ServerException; the read case acts
            // without checking error, while the accept cases act only when error is null and
            // otherwise fall through to super.
            switch (request.requestId) {
                case REQUEST_READ:
                    eventLogger.deleteByMsgType("UserMessage",
                            PlayerInstance.getInstance().id);
                    selectDto = getItems().get(selectedPosition);
                    // After a read, the same follow-up request as the repeat-accept path is queued
                    // for the selected message's chat id.
                    putNewRequest(REQUEST_READ, REQUEST_ACCEPT_RETRY, selectDto.chatId);
                    break;
                case REQUEST_ACCEPT:
                    // 如果接受好友成功 删除对应的通信数据
                    if (error == null) {
                        eventLogger.deleteByMsgType("UserMessage",
                                PlayerInstance.getInstance().id);
                        // The list is refreshed and the pending ids cleared, and returning true
                        // skips super.onRequestEnd.
                        refreshManually(true);
                        selectedChatIds.clear();
                        return true;
                    }
                    break;
                case REQUEST_ACCEPT_RETRY:
                    // 如果接受好友成功 删除对应的通信数据
                    if (error == null) {
                        eventLogger.deleteByMsgType("UserMessage",
                                PlayerInstance.getInstance().id);
                        refreshManually(true);
                        selectedChatIds.clear();
                        return true;
                    }
                    break;
            }
        }
        return super.onRequestEnd(request, error);
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    protected void updateWarningView() {
        super.updateWarningView();
    }


}
