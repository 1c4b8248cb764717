package cn.talvevia.talvevia.LiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;
import th.ellazo.service2.LiveClassWs;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
	AppRun run;
	ChatServer chat;

	/** The room's chat host on this machine: it keeps what the app sends. */
	static class ChatServer extends WebSocketServer {
		final List<String> received = new CopyOnWriteArrayList<>();

		ChatServer() {
			super(new InetSocketAddress("127.0.0.1", 0));
		}

		public void onOpen(WebSocket conn, ClientHandshake handshake) {
		}

		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		public void onMessage(WebSocket conn, String message) {
			received.add(message);
		}

		public void onError(WebSocket conn, Exception ex) {
		}

		public void onStart() {
		}
	}

	@After
	public void stop() throws Exception {
		if (chat != null)
			chat.stop(1000);
		run.stop();
	}

	/** The room as the entrance opens it (its default_room_id extra). */
	LiveVideoActivity openRoom(String roomId) throws Exception {
		run = new AppRun();
		return run.open(LiveVideoActivity.class,
				new Intent(run.app, LiveVideoActivity.class).putExtra("default_room_id", roomId));
	}

	@Test
	public void roomShowsVideoActorsGiftsAndJoinsChat() throws Exception {
		chat = new ChatServer();
		chat.start();
		for (int i = 0; i < 100 && chat.getPort() == 0; i++)
			Thread.sleep(20);
		LiveClassWs.chatPort = chat.getPort();
		LiveVideoActivity room = openRoom("room1");

		assertEquals("外滩寻宝直播", ((TextView) room.findViewById(R.id.livevideo_textview_toptitle)).getText().toString());
		assertEquals("正在直播：寻宝攻略", ((TextView) room.findViewById(R.id.livevideo_textview_bottomtitle)).getText().toString());
		// the camera flagged by type is the one played
		assertTrue(shadowOf(room.videoView).getVideoURIString().endsWith("/live/room1-host.flv"));
		assertEquals("小樱", room.getActorName(room.toolsPanel));

		// the gift bar of the interactive tab opens the gifts panel, a gift chosen shows its name
		Activity interactive = room.activityManager.getActivity("A");
		interactive.findViewById(R.id.livevideo_bottom_linearlayout_gift).performClick();
		assertEquals(View.VISIBLE, room.secondToolsPanel.getVisibility());
		View firstGift = room.secondToolsScroll.pageViews.get(0).findViewById(R.id.livevideo_tools_item_layout0);
		assertEquals("鲜花", ((TextView) room.secondToolsScroll.pageViews.get(0).findViewById(R.id.livevideo_tools_item_name0))
				.getText().toString());
		firstGift.performClick();
		assertEquals("鲜花", room.selectedTools.gift.name);

		// the chat socket joins this room
		for (int i = 0; i < 100 && chat.received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue(chat.received.toString(), chat.received.size() == 1 && chat.received.get(0).contains("\"chat.connect\"")
				&& chat.received.get(0).contains("\"room1\""));
	}

	@Test
	public void fullScreenPlaysTheRoomVideoAndGoesBack() throws Exception {
		LiveVideoActivity room = openRoom("room1");
		room.findViewById(R.id.livevideo_imageview_fullscreen).performClick();
		LVFullScreenActivity full = (LVFullScreenActivity) run.next(room);
		assertEquals(room.roomTitle, shadowOf(full.videoView).getVideoURIString());
		assertEquals("外滩寻宝直播", ((TextView) full.findViewById(R.id.livevideo_textview_toptitle)).getText().toString());
		full.findViewById(R.id.back_icon).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void unknownRoomShowsTheFailures() throws Exception {
		openRoom("no-such-room");
		assertTrue(ShadowToast.showedToast("获取视频失败"));
		assertTrue(ShadowToast.showedToast("获取房间信息失败"));
		assertTrue(ShadowToast.showedToast("获取主播信息失败"));
	}
}
