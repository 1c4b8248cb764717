/*
 * Checks AppBasic's jump-id table. jumps builds the intent for an id and compares its component
 * class name with the expected screen, with the id in the failure message. The test walks every
 * listed id with the screen its callers expect. It then checks the extra that tells the two
 * scanner ids apart and the flag that makes id 3 bring an existing home screen forward. Ids not
 * listed, such as 5, are not checked.
 */
package cn.talvevia.talvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.talvevia.talvevia.Main.MainActivity;
import cn.talvevia.talvevia.Scanner.ScannerMainActivity;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Cricle.PersonalMainActivity;
import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Profile.Message.MessageDetailListActivity;
import com.melvetra.HunterCommon.Profile.Message.RequestMsgActivity;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.Store.StoreActivity;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.Task.TaskMainActivity;
import com.melvetra.HunterCommon.topic.TopicActivity;
import com.melvetra.HunterCommon.topic.VoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jump ids that the code asks getJumpIntent for, each to the screen its callers mean.
 */
@RunWith(RobolectricTestRunner.class)
public class HunterAppTest {

	private static void jumps(int id, Class<?> screen) {
		Intent intent = AppBasic.getApp().getJumpIntent(id);
		// An intent without a component would throw at getComponent, failing with an exception
		// instead of the id message.
		assertEquals("jump id " + id, screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void everyUsedJumpIdOpensItsScreen() {
		jumps(1, GuildActivity.class); // guild lists, the chat room's title
		jumps(2, StoreActivity.class); // store lists, the map, a task's sponsors
		jumps(3, MainActivity.class); // after login or registration, back home
		jumps(4, PersonalMainActivity.class); // the message list (its default tab)
		jumps(6, BagMainActivity.class); // after a treasure or an exchange
		jumps(7, TaskInfoActivity.class); // task links and notifications
		jumps(8, ProfileMain.class); // a player's avatar or name
		jumps(17, RequestMsgActivity.class); // a friend request notification
		jumps(18, MessageDetailListActivity.class); // a chat message notification
		jumps(19, TaskMainActivity.class); // the hot list notification
		jumps(21, LoginCenter.class); // a notification while logged out
		jumps(22, TopicActivity.class); // a topic notification
		jumps(35, VoteActivity.class); // a vote notification
		// Ids 24 and 9 both open ScannerMainActivity; only the _sub_id extra, checked below, tells
		// them apart.
		jumps(24, ScannerMainActivity.class); // the QR scanner
		jumps(9, ScannerMainActivity.class); // the picture scanner

		assertEquals("image", AppBasic.getApp().getJumpIntent(9).getStringExtra("_sub_id"));
		assertNull("24 opens the scanner's QR tab", AppBasic.getApp().getJumpIntent(24).getStringExtra("_sub_id"));
		// Masking limits the check to this one flag, so other flags on the home intent do not
		// matter. REORDER_TO_FRONT brings a running MainActivity forward instead of stacking a new
		// one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
				AppBasic.getApp().getJumpIntent(3).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}
}
