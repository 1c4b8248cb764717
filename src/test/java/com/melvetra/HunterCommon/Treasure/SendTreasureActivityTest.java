/*
 * Gives a treasure from the bag to a friend through SendTreasureActivity and checks how the screen
 * and the server treat the count. giveFromTheBag opens the bag item's TreasureInfoActivity and
 * presses its give button. send picks the friend's row, types a count and submits, settling for
 * the server's answer. The bag is read back through CityConfig after each send, and switching the
 * login shows what the friend received.
 */
package com.melvetra.HunterCommon.Treasure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** Giving a treasure of the bag to a friend, and the counts the screen and the server refuse. */
@RunWith(RobolectricTestRunner.class)
public class SendTreasureActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The bag's treasure (as TreasureItemClickListener opens it), then its give button. */
	private SendTreasureActivity giveFromTheBag(String itemId) {
		TreasureInfoActivity treasure = run.open(TreasureInfoActivity.class, new Intent(run.app, TreasureInfoActivity.class)
				.putExtra("_id", itemId).putExtra("_type", 5));
		assertEquals("Give", Ui.text(treasure, R.id.send_btn));
		treasure.findViewById(R.id.send_btn).performClick();
		return (SendTreasureActivity) run.next(treasure);
	}

	private void send(SendTreasureActivity give, String friend, String count) {
		ListView friends = (ListView) give.findViewById(R.id.list);
		Ui.tapRow(friends, R.id.nick_name, friend);
		((EditText) give.findViewById(R.id.num)).setText(count);
		give.findViewById(R.id.send_btn).performClick();
		run.settle();
	}

	@Test
	public void treasureGivenToAFriendLeavesTheBag() throws Exception {
		SendTreasureActivity give = giveFromTheBag("i2");
		assertEquals("藏宝图残片", Ui.text(give, R.id.info));
		// The maximum shown is the count the player holds, 3 for item i2.
		assertEquals("3", Ui.text(give, R.id.max_num));

		send(give, "Bob", "2");

		assertEquals("发送成功", Ui.dialogText(R.id.message));
		// Sending 2 of the 3 leaves 1 in the bag.
		assertEquals(1, CityConfig.getPlayerBag().getItemDetail("i2").count);
		// Logs in as the receiver so the following bag lookup reads the receiver's bag.
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		// The receiver's bag holds the 2 sent, under spec is4.
		assertEquals(2, CityConfig.getPlayerBag().findItemsFiltered("is4", null).get(0).count);
	}

	@Test
	public void zeroIsNotSentAndMoreThanHeldIsRefused() throws Exception {
		SendTreasureActivity give = giveFromTheBag("i2");
		send(give, "Bob", "0");
		// A count of 0 is stopped by the screen itself, with its own message.
		assertEquals("Nothing was sent: choose a count from 1 to what you hold", Ui.dialogText(R.id.message));

		send(give, "Bob", "4");
		// A count of 4 against the 3 held gets past the screen and is refused by the server.
		assertEquals("道具数量不足", Ui.dialogText(R.id.message));
		// Neither refusal took anything from the bag.
		assertEquals(3, CityConfig.getPlayerBag().getItemDetail("i2").count);
	}
}
