/*
 * Exercises the exchange detail screen and the item-card pager. Setup logs in as alice and derives
 * AppBasic.channelName the way the main screen does, since exchange calls are signed with it. The
 * detail helper opens an exchange by id with _type 19. The tests check that a successful exchange
 * adds to the bag, that a short exchange is refused without spending gold or closing the screen,
 * and that the pager shows the detail of the page it was asked for.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.ItemCardMainActivity;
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
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.AuthDto;

/** The exchange: the cards of its items, the detail screen and what an exchange needs. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeItemActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// The signing key of exchange calls, fetched as the main screen does at its start.
		String cnonce = KeyUtil.generateRandom(8);
		AuthDto auth = ServerErrorHandler.getAuthApi().getAuthToken(KeyUtil.encrypt(run.app, cnonce),
				ServerErrorHandler.getServerTime().getTime());
		AppBasic.channelName = KeyUtil.decrypt(run.app, auth.secret) + cnonce;
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Reads a text view inside a dialog; used on the latest dialog after settling.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private ExchangeDetailActivity detail(String id) {
		// Both detail tests pass _type 19, the same value the pager gets under TYPE_KEY.
		Intent intent = new Intent(run.app, ExchangeDetailActivity.class).putExtra("_id", id).putExtra("_type", 19);
		return run.open(ExchangeDetailActivity.class, intent);
	}

	@Test
	public void detailScreenExchangesOne() {
		ExchangeDetailActivity detail = detail("e1");
		assertEquals("体力药水", ((TextView) detail.findViewById(R.id.tv_item_name)).getText().toString());
		detail.findViewById(R.id.btn_item_action).performClick();
		run.settle();

		assertEquals("兑换成功", text(ShadowDialog.getLatestDialog(), R.id.message));
		// After exchanging e1 once, the bag's count of i1 is expected to read 3.
		assertEquals(3, CityConfig.getPlayerBag().getItemDetail("i1").count);
	}

	@Test
	public void anExchangeLackingItemsIsRefused() {
		ExchangeDetailActivity detail = detail("e2");
		// The condition row asks for 5 map fragments, and Alice holds 3.
		assertEquals("5", ((TextView) detail.findViewById(R.id.l_exchange_item).findViewById(R.id.image_title)).getText().toString());
		// item_complete stays GONE because the requirement in the condition row is not met.
		assertEquals(View.GONE, detail.findViewById(R.id.l_exchange_item).findViewById(R.id.item_complete).getVisibility());
		detail.findViewById(R.id.btn_item_action).performClick();
		run.settle();

		assertEquals("道具不足：藏宝图残片", text(ShadowDialog.getLatestDialog(), R.id.message));
		// Gold still at 500 and the screen still open show the refusal came before any charge.
		assertEquals(500, CityConfig.getPlayer().getMyInfo().gold);
		assertFalse(detail.isFinishing());
	}

	@Test
	@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
	public void itemCardsShowOneDetailEach() {
		// requestList is a JSON array of exchange ids and currentIndex counts from zero. Index 1
		// of two ids selects e2, so the counter reads 2/2 and the shown name is e2's.
		Intent intent = new Intent(run.app, ItemCardMainActivity.class).putExtra("requestList", "[\"e1\",\"e2\"]")
				.putExtra("currentIndex", 1).putExtra(ExchangeItemActivity.TYPE_KEY, 19);
		ItemCardMainActivity cards = run.open(ItemCardMainActivity.class, intent);

		assertEquals("2/2", ((TextView) cards.findViewById(R.id.tv_current_num)).getText().toString());
		assertTrue(cards.getCurrentActivity() instanceof ExchangeDetailActivity);
		assertEquals("纪念马克杯", ((TextView) cards.getCurrentActivity().findViewById(R.id.tv_item_name)).getText().toString());
	}
}
