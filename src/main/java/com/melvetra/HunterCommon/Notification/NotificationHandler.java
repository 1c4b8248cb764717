/*
 * Posts a status-bar notification for the push message held in service.deviceNotification; the
 * data comes from there, not from the Message itself. handleMessage drops other message codes,
 * blank content and the case where the app is initialized. It then maps the customAppView "type"
 * and "subMessageType" entries to a jump intent from AppBasic with extras, and wraps that intent
 * in a PendingIntent. The static NotificationMessageService.instanceCount is shared by every post:
 * it sets both the request code and the notification id and is bumped afterwards, so each message
 * gets its own entry.
 */
package com.melvetra.HunterCommon.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;

class NotificationHandler extends Handler { // 这个处理通知的函数
	final NotificationMessageService service;

	NotificationHandler(NotificationMessageService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// The Message carries no data used here; only what == 1 goes on.
		if (msg.what != 1) // 1.收到消息时在通知栏显示通知，可以点开
			return;

		// Null, empty or whitespace-only content posts nothing.
		if (service.deviceNotification == null
				|| service.deviceNotification.content == null
				|| service.deviceNotification.content.trim().length() <= 0)
			return;

		// Nothing is posted while AppBasic.initialized is true.
		if (AppBasic.initialized)
			return;

		String messageType = service.deviceNotification.customAppView
				.get("type");
		// This empty Intent stays in use when the type is missing, unmatched or "Normal", or is a
		// MessageDetail with an unknown subtype.
		Intent intent = new Intent();
		// 2.这一段是给以多个Activity间跳转用的
		if (messageType != null) {
			Object credentials = AppPrefs
					.loadCredentials((AppBasic) service.getApplication());
			// With no stored credentials, or Credentials without a token, every type goes to jump
			// target 21 and no detail extras are added.
			if (credentials == null
					|| (credentials instanceof Credentials
							&& ((Credentials) credentials).getToken() == null)) {
				intent = ((AppBasic) service.getApplication())
						.getJumpIntent(21);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (messageType.compareTo("MessageDetail") == 0) {
				if ("FriendRequestMessage".equals(service.deviceNotification
						.customAppView.get("subMessageType"))) {
					intent = ((AppBasic) service.getApplication())
							.getJumpIntent(17);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				} else if ("UserMessage".equals(service.deviceNotification
						.customAppView.get("subMessageType"))) {
					intent = ((AppBasic) service.getApplication())
							.getJumpIntent(18);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("_isGroupMessage", false);
					// A missing or empty title becomes "", so the target always receives a
					// non-null sender.
					if (service.deviceNotification
							.customAppView.get("title") != null
							&& service.deviceNotification.customAppView
									.get("title").length() > 0)
						intent
								.putExtra(
										"sender",
										service.deviceNotification.customAppView
												.get("title"));
					else
						intent.putExtra("sender", "");
					intent
							.putExtra(
									"_receiver_id",
									service.deviceNotification.customAppView
											.get("id"));
				} else if ("GroupMessage".equals(service.deviceNotification
						.customAppView.get("subMessageType"))) {
					intent = ((AppBasic) service.getApplication())
							.getJumpIntent(18);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("_isGroupMessage", true);
					// Group chats pass the id as _message_chat_id, while user messages pass it as
					// _receiver_id.
					intent
							.putExtra(
									"_message_chat_id",
									service.deviceNotification.customAppView
											.get("id"));
					if (service.deviceNotification
							.customAppView.get("title") != null
							&& service.deviceNotification.customAppView
									.get("title").length() > 0)
						intent
								.putExtra(
										"sender",
										service.deviceNotification.customAppView
												.get("title"));
					else
						intent.putExtra("sender", "");
				}
			} else if (messageType.compareTo("MessageList") == 0) {
				intent = ((AppBasic) service.getApplication())
						.getJumpIntent(4);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (messageType.compareTo("Normal") == 0)
				intent = new Intent();
			else if (messageType.compareTo("Hot") == 0) {
				intent = ((AppBasic) service.getApplication())
						.getJumpIntent(19);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (messageType.compareTo("Task") == 0) {
				intent = ((AppBasic) service.getApplication())
						.getJumpIntent(7);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Task intents carry _type 7 along with the item id.
				intent.putExtra("_type", 7);
				intent.putExtra("_id",
						service.deviceNotification.customAppView
								.get("id"));
			} else if (messageType.compareTo("Topic") == 0) {
				intent = ((AppBasic) service.getApplication())
						.getJumpIntent(22);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("_id",
						service.deviceNotification.customAppView
								.get("id"));
			}
		}
		NotificationManager nm = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification(R.drawable.icon,
				service.deviceNotification.content, System
						.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		note.flags = Notification.FLAG_AUTO_CANCEL;
		// Pending intents match on the intent without its extras, plus the request code. The
		// request code follows instanceCount, so each notification keeps its own extras.
		PendingIntent pi = PendingIntent.getActivity(service,
				NotificationMessageService.instanceCount, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		note.setLatestEventInfo(service,
				service.deviceNotification.content, service.deviceNotification.content, pi);
		// Adding instanceCount to the icon id gives each post a new id, so earlier notifications
		// are not replaced; for example, the third post uses icon + 2.
		nm.notify(R.drawable.icon + NotificationMessageService.instanceCount, note);
		// Incremented only after posting, so the request code and the id above share one value.
		NotificationMessageService.instanceCount++;
	}
}
