/*
 * Tests the live chat room screen. Setup logs alice in and copies her id and nickname into
 * PlayerInstance. openRoom opens the room with URL-encoded room and title extras, then polls until
 * room.userToken is set. waitFor checks up to 100 times, sleeping 30 ms and settling between
 * checks, so about three seconds at most. It returns without error on a timeout, leaving the
 * following assertions to fail. The tests cover joining and screenshots, pushes to a second
 * screen, the five-second and repeated-text limits, and sharing a screenshot.
 */
package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.ellazo.service2.dto.PlayerDto;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomListActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		PlayerDto me = ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app)).data;
		// as the splash screen does after the login
		PlayerInstance.getInstance().id = me.id;
		PlayerInstance.getInstance().nickname = me.nickname;
	}

	@After
	public void stop() throws Exception {
		run.stop();
	}

	private ChatRoomListActivity openRoom() throws Exception {
		ChatRoomListActivity room = run.open(ChatRoomListActivity.class, new Intent(run.app, ChatRoomListActivity.class)
				.putExtra("chat_room", "%E5%A4%96%E6%BB%A9%E5%AF%BB%E5%AE%9D").putExtra("title", "%E7%9B%B4%E6%92%AD"));
		waitFor(() -> room.userToken != null);
		return room;
	}

	private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The condition is tested before each sleep, so a condition that already holds costs no
		// wait.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			run.settle();
		}
	}

	@Test
	public void joinsTheRoomShowsScreenshotsAndSendsText() throws Exception {
		ChatRoomListActivity room = openRoom();
		assertEquals("外滩寻宝", ((TextView) room.findViewById(R.id.current_program_name)).getText().toString());
		// The screenshot strip is expected to hold exactly three children once the room is open.
		assertEquals(3, ((LinearLayout) room.findViewById(R.id.chatroom_pic_layout)).getChildCount());
		// a second screen in the same room gets the line as a push
		ChatRoomListActivity other = openRoom();

		((EditText) room.findViewById(R.id.contentView)).setText("大家好");
		room.findViewById(R.id.send_comment).performClick();
		// Waits for both sides: the sender's own list and the push delivered to the other screen.
		waitFor(() -> room.roomList.size() > 0 && other.roomList.size() > 0);

		assertEquals("大家好", room.roomList.get(0).message);
		assertEquals("message_push", other.roomList.get(0).type);
		// The other screen's line has type message_push and carries the sender's nickname Alice
		// with the text.
		assertEquals("Alice: 大家好", other.roomList.get(0).nickname + ": " + other.roomList.get(0).message);
	}

	@Test
	public void secondTextWithinFiveSecondsIsRefused() throws Exception {
		ChatRoomListActivity room = openRoom();
		((EditText) room.findViewById(R.id.contentView)).setText("第一条");
		// The second send follows at once, inside five seconds, so it is refused with a toast
		// while the first still arrives, leaving one line.
		room.findViewById(R.id.send_comment).performClick();
		((EditText) room.findViewById(R.id.contentView)).setText("第二条");
		room.findViewById(R.id.send_comment).performClick();
		run.settle();

		assertEquals("You are sending too fast, please wait a moment", Ui.toastText());
		waitFor(() -> room.roomList.size() > 0);
		run.settle();
		assertEquals(1, room.roomList.size());
	}

	@Test
	public void theSameTextAgainWithinAMinuteIsRefused() throws Exception {
		ChatRoomListActivity room = openRoom();
		((EditText) room.findViewById(R.id.contentView)).setText("第一条");
		room.findViewById(R.id.send_comment).performClick();
		// ten seconds later
		AppPrefs.putLong2(room, "_key_chat_room_last_send", System.currentTimeMillis() - 10000);
		((EditText) room.findViewById(R.id.contentView)).setText("第一条");
		room.findViewById(R.id.send_comment).performClick();
		run.settle();

		assertEquals("You already sent this message, please wait before sending it again", Ui.toastText());
	}

	@Test
	public void chosenScreenshotIsSharedThroughTheServersLink() throws Exception {
		ChatRoomListActivity room = openRoom();

		room.findViewById(R.id.share_btn).performClick();
		View panel = room.findViewById(R.id.share_relative);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("把(1/9)张截屏分享至", ((TextView) room.findViewById(R.id.pic_num)).getText().toString());
		// Tapping the Sina button on the first share view shares that screenshot; after settling
		// the panel is expected to be hidden.
		room.shareViews.get(0).findViewById(R.id.umeng_div_sina).performClick();
		run.settle();

		assertEquals(View.GONE, panel.getVisibility());
	}
}
