/*
 * Checks the store-coupon screen against the server state that CityConfig reads. Each test opens
 * the screen with openStoreCoupon, taps the receive button and then compares three things: the
 * screen text, the dialog text, and the counts in the store and in the bag. The @Before and @After
 * pair creates and stops the AppRun that every open and settle call goes through, so run is usable
 * only between them.
 */
package com.melvetra.HunterCommon.Treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** A treasure buried in a store: its details and digging it. */
@RunWith(RobolectricTestRunner.class)
public class TreasureInfoActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Logging in once the AppRun exists gives every test a session, so the dig calls act for
		// that one account.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** As TreasureItemClickListener opens a store's coupon. */
	private TreasureInfoActivity openStoreCoupon(String itemId) {
		// The extras are the ones the item list passes: a display name, the item id, "_type" 1 and
		// "_state_changed" "0". Only the id varies between tests.
		return run.open(TreasureInfoActivity.class, new Intent(run.app, TreasureInfoActivity.class).putExtra("_name", "咖啡八折券")
				.putExtra("_id", itemId).putExtra("_type", 1).putExtra("_state_changed", "0"));
	}

	@Test
	public void diggingACouponPutsItInTheBag() throws Exception {
		TreasureInfoActivity coupon = openStoreCoupon("i6");
		assertEquals("Coupon", Ui.text(coupon, R.id.title));
		assertEquals("咖啡八折券", Ui.text(coupon, R.id.task_title));
		assertEquals("Left 5 coupons", Ui.text(coupon, R.id.num_summary));

		// The tap's effects are read only after run.settle(). Worked: the store shows 5 left
		// before the tap and 4 after, and the bag goes from none to 1.
		coupon.findViewById(R.id.receive).performClick();
		run.settle();

		assertEquals("Treasure dug up", Ui.dialogText(R.id.title));
		assertEquals("获得 咖啡八折券", Ui.dialogText(R.id.message));
		assertEquals("Left 4 coupons", Ui.text(coupon, R.id.num_summary));
		assertEquals(4, CityConfig.getStore().getItemDetail("i6").count);
		assertEquals(1, CityConfig.getPlayerBag().findItemsFiltered("is1", null).get(0).count);
	}

	@Test
	public void couponDugOutMeanwhileClosesTheScreen() throws Exception {
		TreasureInfoActivity coupon = openStoreCoupon("i6");
		// Digging all five from the store side empties it before the tap, so the screen's own dig
		// finds nothing left and the screen finishes.
		for (int i = 0; i < 5; i++)
			CityConfig.getStore().digOneItem("i6");

		coupon.findViewById(R.id.receive).performClick();
		run.settle();

		assertTrue(coupon.isFinishing());
		// The bag holds the 5 from the loop and no sixth, since the refused tap added nothing.
		assertEquals(5, CityConfig.getPlayerBag().findItemsFiltered("is1", null).get(0).count);
	}
}
