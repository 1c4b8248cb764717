/*
 * Tests a store's depot screen, a tab host whose coupon and treasure tabs are separate list
 * activities. Each tab's content intent is read from the tab host and opened with the harness so
 * its list can be inspected. The depot title follows the checked radio button. Its right button is
 * hidden on the coupon tab and, on the treasure tab, digs the store. Which account logs in picks
 * the case: one account can afford a dig and the other has no stamina, and the results are read
 * from dialogs, the player's stamina and the bag.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Treasure.TreasureInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** A store's depot: its coupon and treasure tabs, digging the store, and taking one coupon. */
@RunWith(RobolectricTestRunner.class)
public class StoreDepotActivityTest {
	/**
	 * Fresh for each test; the login happens inside each test because the tests use different
	 * accounts.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	private StoreDepotActivity openDepot(String storeId) {
		return run.open(StoreDepotActivity.class, new Intent(run.app, StoreDepotActivity.class).putExtra("_id", storeId));
	}

	private static Intent tab(StoreDepotActivity depot, String tag) {
		// Robolectric's tab host shadow finds the tab spec by its tag, and the spec's shadow
		// returns the intent that the tab would start.
		return shadowOf(shadowOf(depot.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	private static String title(ListView list, int row) {
		// Builds the row view straight from the adapter, so row is an adapter position and any
		// header views are counted in it.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void theDigButtonOnTheTreasureTabDigsTheStore() {
		StoreActivityTest.login(run, "alice", "alice123");
		StoreDepotActivity depot = openDepot("s1");
		// The coupon tab is checked when the depot opens: the title equals the coupon radio's
		// label and the dig button is hidden.
		assertEquals(depot.couponRadio.getText(), depot.titleView.getText());
		assertEquals(View.GONE, depot.rightButton.getVisibility());
		StoreCouponListActivity coupons = run.open(StoreCouponListActivity.class, tab(depot, "guild_coupons"));
		assertEquals("咖啡八折券", title((ListView) coupons.findViewById(R.id.list), 0));

		((RadioButton) depot.findViewById(R.id.guild_treasures)).setChecked(true);
		assertEquals(depot.treasureRadio.getText(), depot.titleView.getText());
		StoreTreasureListActivity treasures = run.open(StoreTreasureListActivity.class, tab(depot, "guild_treasures"));
		// Store s1 has one kind of treasure in its depot.
		assertEquals(1, treasures.getItems().size());
		assertEquals("金币袋", title((ListView) treasures.findViewById(R.id.list), 0));

		depot.rightButton.performClick();
		run.settle();
		assertTrue(StoreCommentActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现了1种宝贝"));
		// The player's stamina after one dig, as the server records it.
		assertEquals(18, CityConfig.getPlayer().getMyInfo().stamina);
		// one gold bag went from the store, whose list is refreshed, to the bag
		assertEquals(1, treasures.getItems().get(0).count);
		// The bag holds the dug item; the check searches the string form of the bag's item list
		// for its name.
		assertTrue(CityConfig.getPlayerBag().findItems().toString().contains("金币袋"));
	}

	@Test
	public void digginWithoutStaminaShowsTheServersRefusal() {
		// This account starts with no stamina, so the server refuses the dig.
		StoreActivityTest.login(run, "bob", "bob123");
		StoreDepotActivity depot = openDepot("s1");
		((RadioButton) depot.findViewById(R.id.guild_treasures)).setChecked(true);
		// Opens the treasure list so the depot is in the same state as in the successful dig
		// before the button is pressed.
		run.open(StoreTreasureListActivity.class, tab(depot, "guild_treasures"));

		depot.rightButton.performClick();
		run.settle();
		assertTrue(StoreCommentActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"体力不足，挖宝需要 2 点体力"));
		// Stamina stays at zero; a refused dig costs nothing.
		assertEquals(0, CityConfig.getPlayer().getMyInfo().stamina);
	}

	@Test
	public void aCouponRowOpensTheCouponWhoseButtonTakesOne() {
		StoreActivityTest.login(run, "alice", "alice123");
		StoreCouponListActivity coupons = run.open(StoreCouponListActivity.class, tab(openDepot("s1"), "guild_coupons"));
		ListView list = (ListView) coupons.findViewById(R.id.list);
		// Clicks the first data row by position, with no view passed; the row opens the coupon's
		// detail screen.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		TreasureInfoActivity coupon = (TreasureInfoActivity) run.next(coupons);

		coupon.findViewById(R.id.receive).performClick();
		run.settle();
		// The store's coupon count, read from the store service, is one lower after the coupon is
		// taken.
		assertEquals(4, CityConfig.getStore().findById("s1").couponCount);
		assertTrue(CityConfig.getPlayerBag().findItems().toString().contains("咖啡八折券"));
	}
}
