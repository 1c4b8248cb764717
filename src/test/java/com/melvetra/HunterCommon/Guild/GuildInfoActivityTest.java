/*
 * Tests the guild info screen's join and quit flow and its member and store links. open creates
 * the AppRun, logs in as the given player and opens the screen for a guild id. Because stop uses
 * run, every test calls open first. members reads the shown member count, and myGuilds lists the
 * ids of the logged-in player's guilds with a space after each, for example "g1 g2 ".
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

@RunWith(RobolectricTestRunner.class)
public class GuildInfoActivityTest {
	AppRun run;

	@After
	public void stop() {
		run.stop();
	}

	GuildInfoActivity open(String player, String password, String guildId) throws Exception {
		run = new AppRun();
		ServerErrorHandler.login(player, password, DeviceInfo.collectClientInfo(run.app));
		return run.open(GuildInfoActivity.class, new Intent().putExtra("_id", guildId));
	}

	static String members(Activity info) {
		return ((TextView) info.findViewById(R.id.member_num)).getText().toString().trim();
	}

	static String myGuilds() {
		StringBuilder ids = new StringBuilder();
		CityConfig.getGuildMember().getMyGuilds().forEach(m -> ids.append(m.guild.id).append(' '));
		return ids.toString();
	}

	@Test
	public void joiningShowsTheServersWordAndCountsTheNewMemberThenQuittingLeaves() throws Exception {
		GuildInfoActivity info = open("alice", "alice123", "g2");
		assertEquals("1", members(info));
		// Calling bindLogo and settling performs the join here: the shown count goes from 1 to 2,
		// and g2 appears among the player's guilds.
		info.bindLogo();
		run.settle();
		assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
				info.getString(R.string.add_to_guild)));
		assertEquals("2", members(info));
		assertTrue(myGuilds().contains("g2"));

		// The join dialog is dismissed before the second call, which quits, so the count drops
		// back to 1 and g2 leaves the list.
		ShadowDialog.getLatestDialog().dismiss();
		info.bindLogo();
		run.settle();
		assertEquals("1", members(info));
		assertFalse(myGuilds().contains("g2"));
	}

	@Test
	public void joiningAGuildWithAJoinTaskOpensThatTask() throws Exception {
		GuildInfoActivity info = open("carol", "carol123", "g1");
		info.bindLogo();
		run.settle();
		// Joining g1 starts the task screen for its join task, id tl3, and the count still rises
		// to 2.
		Activity task = run.next(info);
		assertEquals(TaskInfoActivity.class, task.getClass());
		assertEquals("tl3", task.getIntent().getStringExtra("_id"));
		assertEquals("2", members(info));
	}

	@Test
	public void joiningWhenAlreadyAMemberShowsTheServersRefusal() throws Exception {
		GuildInfoActivity info = open("alice", "alice123", "g2");
		// Joining through the API first makes the screen's own join the second one, which the
		// server refuses, and the shown count stays at 1.
		CityConfig.getGuildMember().joinGuild("g2");
		info.bindLogo();
		run.settle();
		Dialog refusal = ShadowDialog.getLatestDialog();
		assertTrue(Shown.texts(refusal.getWindow().getDecorView()).contains("你已经是公会成员了"));
		assertEquals("1", members(info));
	}

	@Test
	public void membersAndStoresOpenTheirLists() throws Exception {
		GuildInfoActivity info = open("alice", "alice123", "g1");
		info.findViewById(R.id.guild_member).performClick();
		// The member link starts a list screen whose rows include both members of g1.
		Activity members = run.next(info);
		String shown = Shown.rows(((GuildMemberActicity) members).getListView());
		assertTrue(shown, shown.contains("Alice") && shown.contains("Bob"));

		info.findViewById(R.id.guild_sub_store).performClick();
		Activity stores = run.next(info);
		assertEquals(GuildStoreMainActivity.class, stores.getClass());
		shown = Shown.rows(stores.findViewById(R.id.store_listview));
		// The store list shows only the stores belonging to g1, so a store outside it is absent.
		assertTrue(shown, shown.contains("外滩咖啡馆") && shown.contains("静安书店") && !shown.contains("陆家嘴美食城"));
	}
}
