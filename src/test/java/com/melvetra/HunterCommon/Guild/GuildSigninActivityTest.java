/*
 * Checks a guild's check-in list. Before each test, bob and then alice check in at guild g1 at the
 * same point. Alice then opens the guild, its comment tab and, from that tab, the sign-in list.
 * With a GPS fix at the check-in point, the list must show a "Me" row and bob's row. The filter
 * dialog's all-male choice must leave only bob.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;

@RunWith(RobolectricTestRunner.class)
public class GuildSigninActivityTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		// signIn acts for whoever is logged in at the time. Logging in as bob, signing in, logging
		// in as alice and signing in again gives g1 two check-ins and leaves alice signed in for
		// the test.
		CityConfig.getSignIn().signIn("g1", new PointDto(31.23, 121.47), DtoSignInSource.Npc);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		CityConfig.getSignIn().signIn("g1", new PointDto(31.23, 121.47), DtoSignInSource.Npc);
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void todaysCheckInsOfTheGuildListedAndFilteredBySex() {
		Intent intent = AppBasic.getApp().getJumpIntent(1).putExtra("_id", "g1").putExtra("_name", "上海寻宝会")
				.putExtra("guild_type", "");
		GuildActivity guild = run.open(GuildActivity.class, intent);
		// The comment tab is a child activity under the guild screen's localActivityManager with
		// the id radio_comment. It can only be fetched after the click has been settled.
		guild.findViewById(R.id.radio_comment).performClick();
		run.settle();
		StoreCommentActivity tab = Shown.child(guild, "localActivityManager", "radio_comment");
		tab.findViewById(R.id.guild_sign_in_btn).performClick();
		GuildSigninActivity signins = (GuildSigninActivity) run.next(tab);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		// The fix is placed at the same point the check-ins used, before settle lets the list load
		// and before its rows are read.
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
		String shown = Shown.rows(signins.findViewById(R.id.list));
		assertTrue(shown, shown.contains("Me") && shown.contains("Bob"));

		signins.findViewById(R.id.right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.all_male).performClick();
		run.settle();
		// getItems is the list after filtering, so a single item named Bob means only bob passed
		// the all-male choice.
		assertEquals(1, signins.getItems().size());
		assertEquals("Bob", signins.getItems().get(0).nickName);
	}
}
