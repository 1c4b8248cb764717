package com.melvetra.HunterCommon.Profile.Message;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import socket.client.ConnectionCallback;
import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.ChatRoomDto;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;

/**
 * Socket Client回调
 */
class ChatRoomSocketListener extends ConnectionCallback {

    /**
     * All state lives on the activity. outgoingDto holds both the requests this listener sends and
     * the replies it decodes.
     */
    final ChatRoomListActivity activity;

    ChatRoomSocketListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen2() {    // 成功连接到服务器

        // A fresh ChatRoomDto for each request, so no token or room from an earlier reply goes
        // into the connect command.
        activity.outgoingDto = new ChatRoomDto();
        activity.outgoingDto.setCommand("connect");
        activity.outgoingDto.setNickname(PlayerInstance.getInstance().nickname);
        activity.outgoingDto.setUserID(PlayerInstance.getInstance().id);
        activity.outgoingDto.setAvatar(PlayerInstance.getInstance().user.avatar);
        activity.socketClient.sendTextMessage(new Gson().toJson(activity.outgoingDto));
    }

    @Override
    public void onBinaryMessage2(byte[] response) {
    }

    @Override
    public void onRawTextMessage2(byte[] response) {

    }

    @Override
    public void onTextMessage2(String response) { // 接收到文本数据

        // The decoded reply overwrites outgoingDto, so every check below reads the reply and not
        // the last request sent.
        activity.outgoingDto = (ChatRoomDto) new Gson().fromJson(response,
                new ChatRoomDtoTypeToken(this).getType());

        if (activity.outgoingDto.isSuccess() && activity.outgoingDto.getType() != null) {

            // obtain the user's session token
            if (activity.outgoingDto.getType().equals("connect")) {
                // The token is kept on the activity because the join request below and later
                // commands need it.
                activity.userToken = activity.outgoingDto.getToken();

                // join the chat room
                activity.outgoingDto = new ChatRoomDto();
                activity.outgoingDto.setCommand("join");
                activity.outgoingDto.setToken(activity.userToken);
                activity.outgoingDto.setRoom(activity.chatRoomName);
                activity.socketClient.sendTextMessage(new Gson().toJson(activity.outgoingDto));

                // keep the connection alive
                activity.keepAlive();
            } else if (activity.outgoingDto.getType().equals("send")) {

                // current user send message to a specific chat room
                activity.roomList.add(activity.outgoingDto);
                activity.getAdapter().notifyDataSetChanged();
            }
        } else if (activity.outgoingDto.getType() != null) {
            // Reached when isSuccess() is false. Only a failed connect calls onIdleTick; join_push
            // is ignored.
            if (activity.outgoingDto.getType().equals("connect")) {

                // failed to connect to the server
                activity.onIdleTick();
            } else if (activity.outgoingDto.getType().equals("join_push")) {

            } else if (activity.outgoingDto.getType().equals("marked_message_push")) {

                // queue the marked message for the broadcast banner
                activity.pendingRooms.add(activity.outgoingDto);
            }
        }

        // This check runs whatever isSuccess() returns, so a message_push is shown even when the
        // success flag is not set.
        if (activity.outgoingDto.getType() != null &&
                activity.outgoingDto.getType().equals("message_push")) {

            // someone send message to a specific chat room...perform auto-scroll and refresh the messages
            activity.roomList.add(activity.outgoingDto);
            // Read after the add, so it counts the new message. With 5 messages shown, oldSize is
            // 6 and index 5 is the newest.
            int oldSize = activity.roomList.size();
            Log.d("ChatRoomListActivity", "oldSize=" + oldSize);

            Log.d("ChatRoomListActivity", "position=" + activity.selectedIndex);

            if (activity.getListViewTyped() != null) {
                if (activity.selectedIndex == 0) {
                    activity.getListViewTyped().setSelection(oldSize - 1);    // scroll to the latest
                } else if (activity.selectedIndex == oldSize) {
                    // if already at the latest ==>> scroll down
                    activity.getListViewTyped().setSelection(oldSize - 1);    // scroll to the latest
                } else if (activity.selectedIndex > 0 && activity.selectedIndex != oldSize - 1) {
                    // if somewhere in between ==>> keep the position, notify the user with a button to scroll to the latest
                    activity.getAdapter().notifyDataSetChanged();
                    activity.getListViewTyped().setSelection(activity.selectedIndex - 1);
                    activity.newMessageLayout.setVisibility(View.VISIBLE);
                    // The adapter is notified above, so returning here only skips the shared
                    // refresh below while the reader stays mid-list.
                    return;
                }

                activity.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClose2(int type, String errorMsg) {
    }
}
