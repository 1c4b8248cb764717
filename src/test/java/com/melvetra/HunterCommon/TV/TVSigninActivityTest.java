/*
 * Tests that the TV/NPC check-in page reports to its host whether the player checked in at a place
 * today. The helper opens the page the way a host tab would, with its sign key and the place's id.
 * It then finds the newest broadcast with the sign-success action and returns the flag carried
 * under that key. The test reads the flag, checks in at s1 through the sign-in service with the
 * Npc source, and reads the flag again.
 */
package com.melvetra.HunterCommon.TV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;

/** The TV/NPC check-in page tells its host (under the host's key) whether the player checked in there today. */
@RunWith(RobolectricTestRunner.class)
public class TVSigninActivityTest {
	/**
	 * Fresh for each test; login happens before the page is opened.
	 */
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Logs in directly through ServerErrorHandler; the page's check-in query needs a player.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The flag the page broadcast to its host under the key "signKey". */
	private Boolean reported() {
		// as a guild or store page hosts its check-in tab: its sign key and the place's id
		Intent intent = new Intent(run.app, TVSigninActivity.class).putExtra(GuildActivity.signExtraKey, "signKey")
				.putExtra("_id", "s1");
		// Opening the page is what sends the broadcast; nothing else is clicked.
		run.open(TVSigninActivity.class, intent);
		List<Intent> sent = shadowOf(run.app).getBroadcastIntents();
		// Searches newest first, because a second call in the same test leaves the first call's
		// broadcast in the list.
		for (int i = sent.size() - 1; i >= 0; i--)
			if ("com.melvetra.sigin_is_sucess".equals(sent.get(i).getAction())) {
				// The "_sub_view" extra names the key, and the flag is stored under that key.
				assertEquals("signKey", sent.get(i).getStringExtra("_sub_view"));
				return sent.get(i).getBooleanExtra("signKey", false);
			}
		// Returns null if no such broadcast was sent, so the caller's assertFalse or assertTrue
		// fails on unboxing.
		return null;
	}

	@Test
	public void thePageReportsTodaysCheckInAtThePlace() {
		assertFalse(reported());
		// Checks in at the page's place directly through the service, with the Npc source.
		CityConfig.getSignIn().signIn("s1", new PointDto(31.2397, 121.4903), DtoSignInSource.Npc);
		assertTrue(reported());
	}
}
