/*
 * Checks the guild depot's three lists for guild g1. The depot opens on its shelf of exchange
 * items, and the treasure and coupon tabs are opened on their own with the guild id as the only
 * extra. login logs in and then derives the signing key that exchange calls need, so it must run
 * after the login and before any depot screen opens.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.KeyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;
import th.ellazo.service2.dto.AuthDto;

/** The guild depot: its exchange shelf, and the treasures and coupons buried in the guild's stores. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class GuildDepotActivityTest {
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// The signing key of exchange calls, fetched as the main screen does at its start.
		String cnonce = KeyUtil.generateRandom(8);
		// A random nonce is encrypted and sent together with the server time. The secret that
		// comes back is decrypted, and the nonce is appended to it to make the key kept in
		// AppBasic.channelName.
		AuthDto auth = ServerErrorHandler.getAuthApi().getAuthToken(KeyUtil.encrypt(run.app, cnonce),
				ServerErrorHandler.getServerTime().getTime());
		AppBasic.channelName = KeyUtil.decrypt(run.app, auth.secret) + cnonce;
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void depotShowsTheGuildsExchangeShelf() {
		GuildDepotActivity depot = run.open(GuildDepotActivity.class, new Intent().putExtra("_id", "g1"));
		// The title equals the exchange tab's text, which shows the depot opened on that tab.
		assertEquals(depot.exchangeItemsTab.getText(), ((TextView) depot.findViewById(R.id.title)).getText());
		GuildExchangeItemActivity shelf = (GuildExchangeItemActivity) depot.getLocalActivityManager().getActivity("guild_exchage_items");
		String shown = Shown.rows(shelf.findViewById(R.id.list));
		// The shelf holds exchange items only, so a treasure item from the guild's stores must be
		// absent.
		assertTrue(shown, shown.contains("体力药水") && shown.contains("纪念马克杯") && !shown.contains("藏宝图残片"));
	}

	@Test
	public void treasureTabListsTheTreasuresOfTheGuildsStores() {
		GuildTreasureActivity treasures = run.open(GuildTreasureActivity.class, new Intent().putExtra("_id", "g1"));
		String shown = Shown.rows(treasures.findViewById(R.id.list));
		// Treasures come from the guild's stores, and neither a shelf-only item nor a coupon may
		// appear among them.
		assertTrue(shown, shown.contains("金币袋") && !shown.contains("藏宝图残片") && !shown.contains("咖啡八折券"));
	}

	@Test
	public void couponTabListsTheCouponsOfTheGuildsStores() {
		GuildCouponActivity coupons = run.open(GuildCouponActivity.class, new Intent().putExtra("_id", "g1"));
		String shown = Shown.rows(coupons.findViewById(R.id.list));
		// The coupon list holds coupons and must not hold the treasure item.
		assertTrue(shown, shown.contains("咖啡八折券") && !shown.contains("金币袋"));
	}
}
