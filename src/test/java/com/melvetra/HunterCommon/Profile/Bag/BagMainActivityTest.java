/*
 * Exercises the bag screens against the server AppRun runs, signed in as alice before each test
 * (one test switches to carol). names renders a list screen's items as "name xcount" so a whole
 * list, in order, is checked in one assert. card taps a bag row and returns the fragment
 * CardGroupActivity shows, through which items are used, given or deleted. Results are checked
 * both on screen and in the player data that CityConfig reads.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.Treasure.EraserLotteryActivity;
import com.melvetra.HunterCommon.Treasure.SendTreasureActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.ItemDto;

/** The player's bag: the bag screen with its category filter and search, the single-category lists. */
@RunWith(RobolectricTestRunner.class)
public class BagMainActivityTest {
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

	/**
	 * Keeps the list's order, so the asserts check order too; an item 体力药水 with count 2 gives
	 * "体力药水 x2".
	 */
	private static List<String> names(RequestAbsListActivity<ItemDto> list) {
		List<String> names = new ArrayList<String>();
		for (ItemDto item : list.getItems())
			names.add(item.name + " x" + item.count);
		return names;
	}

	@Test
	public void bagListsEverythingThenACategory() {
		BagMainActivity bag = (BagMainActivity) run.open(BagMainActivity.class, AppBasic.getApp().getJumpIntent(6));
		// Jump intent 6 opens the bag, listing all four of alice's items across categories.
		assertEquals(List.of("体力药水 x2", "藏宝图残片 x3", "探险帽 x1", "幸运红包 x1"), names(bag));

		// The header's right button opens the category dialog; radio_tool narrows the list to
		// tools, and settle lets the reload finish before the items are read.
		bag.findViewById(R.id.head_layout_showRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_tool).performClick();
		run.settle();
		assertEquals(List.of("体力药水 x2", "探险帽 x1"), names(bag));
		// close returns what the screen left behind; it must be an empty list.
		assertEquals(List.of(), run.close(bag));
	}

	@Test
	public void bagSearchesByKeyword() {
		BagMainActivity bag = (BagMainActivity) run.open(BagMainActivity.class, AppBasic.getApp().getJumpIntent(6));
		bag.searchEdit.setText("图");
		// The search starts once typing has paused for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		// 1400 ms of main-looper time passes the one-second typing pause with margin; settle then
		// lets the search request finish.
		run.settle();

		// Of the four items only 藏宝图残片 contains 图.
		assertEquals(List.of("藏宝图残片 x3"), names(bag));
	}

	@Test
	public void categoryListsOfTheBag() {
		assertEquals(List.of("体力药水 x2", "藏宝图残片 x3", "探险帽 x1", "幸运红包 x1"), names(run.open(MyAllGoodsActivity.class)));
		assertEquals(List.of("体力药水 x2", "探险帽 x1"), names(run.open(MyTasktoolActivity.class)));
		assertEquals(List.of(), names(run.open(MyCouponActivity.class)));
		MyTreasureActivity treasures = run.open(MyTreasureActivity.class);
		assertEquals(List.of("藏宝图残片 x3", "幸运红包 x1"), names(treasures));
		// The text must contain "2/50"; the 2 matches the two treasure rows listed above.
		assertTrue(((TextView) treasures.findViewById(R.id.treasure_info)).getText().toString().contains("2/50"));
	}

	private BagMainActivity openBag() {
		return (BagMainActivity) run.open(BagMainActivity.class, AppBasic.getApp().getJumpIntent(6));
	}

	/** Taps the bag's row at a list position (the list's own header and the search bar stand above the items): the card it opens. */
	private Fragment card(BagMainActivity bag, int position) {
		((ListView) bag.findViewById(R.id.list)).performItemClick(null, position, 0);
		// The tap starts CardGroupActivity; the fragment at its current index is the card of the
		// tapped item.
		CardGroupActivity cards = (CardGroupActivity) run.next(bag);
		return cards.getFragments().get(cards.getCurrentIndex());
	}

	private static String text(Fragment card, int id) {
		return ((TextView) card.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void eachRowOpensItsOwnCardThatGivesAndUsesTheItem() {
		BagMainActivity bag = openBag();
		// Items start at list position 2 below the header and search bar: position 4 is the third
		// item 探险帽, position 2 the first, 体力药水.
		assertEquals("探险帽", text(card(bag, 4), R.id.tv_item_name));
		Fragment potion = card(bag, 2);
		assertEquals("体力药水", text(potion, R.id.tv_item_name));
		assertEquals("使用", text(potion, R.id.btn_item_action));
		potion.getView().findViewById(R.id.btn_item_action).performClick();
		// Use on the potion starts a screen carrying i1, the potion's id, under
		// SendTreasureActivity.EXTRA_ID.
		assertEquals("i1", shadowOf(potion.getActivity()).getNextStartedActivity().getStringExtra(SendTreasureActivity.EXTRA_ID));

		Fragment map = card(bag, 3);
		// Position 3 is 藏宝图残片, held three times.
		assertTrue(text(map, R.id.tv_item_num).contains("3"));
		map.getView().findViewById(R.id.btn_treasure_send).performClick();
		SendTreasureActivity give = (SendTreasureActivity) run.next(map.getActivity());
		// Picks the recipient by the row whose nick_name reads Bob, then sends 2 of the 3 pieces.
		Ui.tapRow((ListView) give.findViewById(R.id.list), R.id.nick_name, "Bob");
		((EditText) give.findViewById(R.id.num)).setText("2");
		give.findViewById(R.id.send_btn).performClick();
		run.settle();
		// Signing in as bob makes getPlayerBag read bob's bag, where the two pieces arrived as
		// item is4.
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		assertEquals(2, CityConfig.getPlayerBag().findItemsFiltered("is4", null).get(0).count);
	}

	@Test
	public void aTreasureForOthersIsUsedFromItsCardOnAFriend() {
		// Position 5 is the fourth item, 幸运红包.
		Fragment redPacket = card(openBag(), 5);
		assertEquals(View.VISIBLE, redPacket.getView().findViewById(R.id.btn_item_action).getVisibility());
		redPacket.getView().findViewById(R.id.btn_item_action).performClick();
		SendTreasureActivity use = (SendTreasureActivity) run.next(redPacket.getActivity());
		// The player himself comes first, then his friends.
		ListView players = (ListView) use.findViewById(R.id.list);
		// Index 0 is the player himself, so Bob is the second row.
		assertEquals("Bob", use.getItems().get(1).nickname);
		// A real row view built by the adapter is passed here, where the other clicks pass null.
		players.performItemClick(players.getAdapter().getView(1, null, players), 1, 1);
		use.findViewById(R.id.send_btn).performClick();
		run.settle();

		assertEquals("Bob 使用了 幸运红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		// Using the red packet on Bob leaves him with 100 gold.
		assertEquals(100, CityConfig.getPlayer().getPlayer("p2").gold);
	}

	@Test
	public void aLongPressDeletesItsRowAndTheRestStays() {
		BagMainActivity bag = openBag();
		ListView list = (ListView) bag.findViewById(R.id.list);
		// The long-click listener is called directly on position 4, 探险帽; del_item then the confirm
		// dialog's right button delete it.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();
		// Only 探险帽 is gone; the other three keep their order and counts.
		assertEquals(List.of("体力药水 x2", "藏宝图残片 x3", "幸运红包 x1"), names(bag));
	}

	@Test
	public void aScratchCardUsedFromItsCardOpensTheScratchScreen() {
		// Carol's bag has a scratch card as its first item, at position 2.
		ServerErrorHandler.login("carol", "carol123", DeviceInfo.collectClientInfo(run.app));
		Fragment scratch = card(openBag(), 2);
		scratch.getView().findViewById(R.id.btn_item_action).performClick();
		run.settle();
		EraserLotteryActivity lottery = (EraserLotteryActivity) run.next(scratch.getActivity());
		// After the scratch screen opens, the bag holds exactly one item, and the lottery's id
		// extra equals that item's id.
		assertEquals(1, CityConfig.getPlayerBag().findItemsFiltered(null, null).size());
		assertEquals(lottery.getIntent().getStringExtra(EraserLotteryActivity.EXTRA_ID),
				CityConfig.getPlayerBag().findItemsFiltered(null, null).get(0).id);
	}
}
