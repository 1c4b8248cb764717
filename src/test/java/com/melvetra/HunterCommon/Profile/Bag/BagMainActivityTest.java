package com.melvetra.HunterCommon.Profile.Bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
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

	private static List<String> names(RequestAbsListActivity<ItemDto> list) {
		List<String> names = new ArrayList<String>();
		for (ItemDto item : list.getItems())
			names.add(item.name + " x" + item.count);
		return names;
	}

	@Test
	public void bagListsEverythingThenACategory() {
		BagMainActivity bag = (BagMainActivity) run.open(BagMainActivity.class, AppBasic.getApp().getJumpIntent(6));
		assertEquals(List.of("体力药水 x2", "藏宝图残片 x3", "探险帽 x1"), names(bag));

		bag.findViewById(R.id.head_layout_showRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_tool).performClick();
		run.settle();
		assertEquals(List.of("体力药水 x2", "探险帽 x1"), names(bag));
	}

	@Test
	public void bagSearchesByKeyword() {
		BagMainActivity bag = (BagMainActivity) run.open(BagMainActivity.class, AppBasic.getApp().getJumpIntent(6));
		bag.searchEdit.setText("图");
		// The search starts once typing has paused for a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		run.settle();

		assertEquals(List.of("藏宝图残片 x3"), names(bag));
	}

	@Test
	public void categoryListsOfTheBag() {
		assertEquals(List.of("体力药水 x2", "藏宝图残片 x3", "探险帽 x1"), names(run.open(MyAllGoodsActivity.class)));
		assertEquals(List.of("体力药水 x2", "探险帽 x1"), names(run.open(MyTasktoolActivity.class)));
		assertEquals(List.of(), names(run.open(MyCouponActivity.class)));
		MyTreasureActivity treasures = run.open(MyTreasureActivity.class);
		assertEquals(List.of("藏宝图残片 x3"), names(treasures));
		assertTrue(((TextView) treasures.findViewById(R.id.treasure_info)).getText().toString().contains("1/50"));
	}
}
