package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.ChatRoomDto;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.PlayerDto;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomListActivityTest {
	private AppRun run;
	private ChatServer chat;
	private ServerSocket front;

	/** The chat room host on this machine: it hands out a token, and answers a send to its sender. */
	static class ChatServer extends WebSocketServer {
		final List<ChatRoomDto> received = new CopyOnWriteArrayList<>();

		ChatServer() {
			super(new InetSocketAddress("127.0.0.1", 0));
		}

		public void onMessage(WebSocket conn, String message) {
			ChatRoomDto in = new Gson().fromJson(message, ChatRoomDto.class);
			received.add(in);
			ChatRoomDto out = new ChatRoomDto();
			out.type = in.command;
			out.success = true;
			out.token = "token-1";
			out.room = in.room;
			out.message = in.message;
			conn.send(new Gson().toJson(out));
		}

		public void onOpen(WebSocket conn, ClientHandshake handshake) {
		}

		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		public void onError(WebSocket conn, Exception ex) {
		}

		public void onStart() {
		}
	}

	/** The game server's one port: /chat/ goes to the chat host, the rest to the API server. */
	private void frontPort(int api, int chatPort) throws IOException {
		front = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
		ApiConfig.port = front.getLocalPort();
		Thread accept = new Thread(() -> {
			while (!front.isClosed()) {
				try {
					Socket in = front.accept();
					byte[] head = new byte[16];
					int n = in.getInputStream().read(head);
					boolean ws = n > 0 && new String(head, 0, n, "ISO-8859-1").startsWith("GET /chat");
					Socket out = new Socket("127.0.0.1", ws ? chatPort : api);
					out.getOutputStream().write(head, 0, Math.max(n, 0));
					pump(in.getInputStream(), out.getOutputStream(), out);
					pump(out.getInputStream(), in.getOutputStream(), in);
				} catch (IOException e) {
					// closed
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	private static void pump(InputStream from, OutputStream to, Socket close) {
		Thread t = new Thread(() -> {
			try {
				from.transferTo(to);
				close.shutdownOutput();
			} catch (IOException e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Before
	public void login() throws Exception {
		run = new AppRun();
		chat = new ChatServer();
		chat.start();
		while (chat.getPort() == 0)
			Thread.sleep(10);
		frontPort(ApiConfig.port, chat.getPort());
		PlayerDto me = ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app)).data;
		// as the splash screen does after the login
		PlayerInstance.getInstance().id = me.id;
		PlayerInstance.getInstance().nickname = me.nickname;
	}

	@After
	public void stop() throws Exception {
		front.close();
		chat.stop(1000);
		run.stop();
	}

	private ChatRoomListActivity openRoom() throws Exception {
		ChatRoomListActivity room = run.open(ChatRoomListActivity.class, new Intent(run.app, ChatRoomListActivity.class)
				.putExtra("chat_room", "%E5%A4%96%E6%BB%A9%E5%AF%BB%E5%AE%9D").putExtra("title", "%E7%9B%B4%E6%92%AD"));
		waitFor(() -> room.userToken != null);
		return room;
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			run.settle();
		}
	}

	@Test
	public void joinsTheRoomShowsScreenshotsAndSendsText() throws Exception {
		ChatRoomListActivity room = openRoom();
		assertEquals("外滩寻宝", ((TextView) room.findViewById(R.id.current_program_name)).getText().toString());
		assertEquals(3, ((LinearLayout) room.findViewById(R.id.chatroom_pic_layout)).getChildCount());
		assertEquals("join", chat.received.get(1).command);
		assertEquals("外滩寻宝", chat.received.get(1).room);

		((EditText) room.findViewById(R.id.contentView)).setText("大家好");
		room.findViewById(R.id.send_comment).performClick();
		waitFor(() -> room.roomList.size() > 0);

		assertEquals("大家好", chat.received.get(chat.received.size() - 1).message);
		assertEquals("大家好", room.roomList.get(0).message);
	}

	@Test
	public void secondTextWithinFiveSecondsIsRefused() throws Exception {
		ChatRoomListActivity room = openRoom();
		((EditText) room.findViewById(R.id.contentView)).setText("第一条");
		room.findViewById(R.id.send_comment).performClick();
		((EditText) room.findViewById(R.id.contentView)).setText("第二条");
		room.findViewById(R.id.send_comment).performClick();
		run.settle();

		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.info);
		assertEquals(room.getString(R.string.chat_room_send_fail_msg), toast.getText().toString());
		for (ChatRoomDto sent : chat.received)
			assertTrue(!"第二条".equals(sent.message));
	}

	@Test
	public void chosenScreenshotIsSharedThroughTheServersLink() throws Exception {
		ChatRoomListActivity room = openRoom();

		room.findViewById(R.id.share_btn).performClick();
		View panel = room.findViewById(R.id.share_relative);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("把(1/9)张截屏分享至", ((TextView) room.findViewById(R.id.pic_num)).getText().toString());
		room.shareViews.get(0).findViewById(R.id.umeng_div_sina).performClick();
		run.settle();

		assertEquals(View.GONE, panel.getVisibility());
	}
}
