/*
 * Sends a ping over the activity's socket and reposts itself every pollInterval until socketClient
 * is null.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.melvetra.HunterCommon.Json.ChatRoomDto;

/**
 * 定时向聊天室服务器发送ping
 */
class ChatRoomPingRunnable implements Runnable{
	final ChatRoomListActivity activity;
	ChatRoomPingRunnable(ChatRoomListActivity a){
		this.activity=a;
	}

	@Override
	public void run() {
		if (activity.socketClient != null)
        {
          // Each run replaces the shared outgoingDto with a new DTO holding only the command and
          // userToken.
          activity.outgoingDto = new ChatRoomDto();
          activity.outgoingDto.setCommand("ping");
          activity.outgoingDto.setToken(activity.userToken);

          activity.socketClient.sendTextMessage(new com.google.gson.Gson().toJson(activity.outgoingDto));
          activity.delayHandler.postDelayed(this, activity.pollInterval);
        }
        else
        {
          // No repost happens on this branch, so the ping chain stops once socketClient is null.
          activity.delayHandler.removeCallbacks(activity.pollRunnable);
        }
      }
     
	}
