/*
 * Tests the live room screen against the test game server. openRoom starts a fresh AppRun and
 * opens LiveVideoActivity with a default_room_id extra. The tests check room1's titles, video URI
 * and actor name, the gift panel and the chosen gift, and the chat socket's join reply read from
 * the log. They also check full screen and back, and the three failure toasts for an unknown room.
 * Fields such as videoView, activityManager and selectedTools are read directly, so the test sits
 * in the screen's package.
 */
package cn.talvevia.talvevia.LiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
	AppRun run;

	@After
	public void stop() throws Exception {
		run.stop();
	}

	/** The room as the entrance opens it (its default_room_id extra). */
	LiveVideoActivity openRoom(String roomId) throws Exception {
		// The run is created here instead of in a @Before, so each test gets its own server, and
		// no login is made before the room opens.
		run = new AppRun();
		return run.open(LiveVideoActivity.class,
				new Intent(run.app, LiveVideoActivity.class).putExtra("default_room_id", roomId));
	}

	@Test
	public void roomShowsVideoActorsGiftsAndJoinsChat() throws Exception {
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
		// The first item slot on page 0 holds the first gift, and its name view is read from the
		// same page.
		View firstGift = room.secondToolsScroll.pageViews.get(0).findViewById(R.id.livevideo_tools_item_layout0);
		assertEquals("鲜花", ((TextView) room.secondToolsScroll.pageViews.get(0).findViewById(R.id.livevideo_tools_item_name0))
				.getText().toString());
		firstGift.performClick();
		assertEquals("鲜花", room.selectedTools.gift.name);

		// the chat socket joins this room: the room's push of the join comes back
		BooleanSupplier joined = () -> ShadowLog.getLogsForTag("LiveVideoActivity").stream()
				.anyMatch(log -> log.msg.contains("\"join_push\"") && log.msg.contains("\"room1\""));
		// Up to 100 rounds of 100 ms of looper time plus 30 ms of real sleep each; the real sleep
		// gives the socket time to answer.
		for (int i = 0; i < 100 && !joined.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(30);
		}
		assertTrue(joined.getAsBoolean());
	}

	@Test
	public void fullScreenPlaysTheRoomVideoAndGoesBack() throws Exception {
		LiveVideoActivity room = openRoom("room1");
		room.findViewById(R.id.livevideo_imageview_fullscreen).performClick();
		LVFullScreenActivity full = (LVFullScreenActivity) run.next(room);
		// The full-screen video address equals the room's roomTitle field, so the room's value is
		// passed on unchanged.
		assertEquals(room.roomTitle, shadowOf(full.videoView).getVideoURIString());
		assertEquals("外滩寻宝直播", ((TextView) full.findViewById(R.id.livevideo_textview_toptitle)).getText().toString());
		full.findViewById(R.id.back_icon).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void unknownRoomShowsTheFailures() throws Exception {
		openRoom("no-such-room");
		// showedToast checks every toast shown, not only the latest, so the three failures can
		// appear in any order.
		assertTrue(ShadowToast.showedToast("获取视频失败"));
		assertTrue(ShadowToast.showedToast("获取房间信息失败"));
		assertTrue(ShadowToast.showedToast("获取主播信息失败"));
	}
}
