/*
 * Drives the settings screen and the city screens it opens, as alice with her account stored. Each
 * test clicks a control, answers the dialog that follows, and checks the screen, the stored
 * preferences and the server. Dialogs are reached through ShadowDialog's latest dialog, so every
 * confirm click must come straight after the click that opened that dialog. openChangeCity moves
 * the main looper's clock on five seconds before settling, because only then is the city list
 * loaded.
 */
package com.melvetra.HunterCommon.Profile.More;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.Preferences;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiError;
import th.ellazo.service2.CityConfig;

/** The settings screen: version check, cache clearing, logout, the about pages and changing the city. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Storing the account lets the logout test check that the username is kept while the
		// password is dropped.
		run.storeAccount("alice", "alice123");
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Reads a TextView's text by id; the cast fails if the view with that id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private MoreChangeActivity openChangeCity(MoreActivity more) {
		more.findViewById(R.id.change_city).performClick();
		MoreChangeActivity change = (MoreChangeActivity) run.next(more);
		// No location fix comes in here, so the screen loads the cities after its five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		run.settle();
		return change;
	}

	@Test
	public void settingsShowCityAndOfferTheNewVersion() {
		MoreActivity more = run.open(MoreActivity.class);
		assertEquals("Shanghai", text(more, R.id.change_city_txt));
		assertEquals(more.getString(R.string.logout_user), text(more, R.id.login_out_txt));
		// The version line reports a new version online, and the update button's dialog then shows
		// the server's title and notes.
		assertEquals(more.getString(R.string.new_version_online), text(more, R.id.version));

		more.findViewById(R.id.btn_more_update).performClick();
		assertEquals("发现新版本", text(ShadowDialog.getLatestDialog(), R.id.title));
		assertEquals("新版本修复了若干问题", text(ShadowDialog.getLatestDialog(), R.id.message));
	}

	@Test
	public void cacheIsCleared() throws Exception {
		File cached = new File(run.app.getCacheDir(), "picture.jpg");
		// 2048 bytes are shown as 2.00KB, so the size is counted in units of 1024 with two
		// decimals.
		Files.write(cached.toPath(), new byte[2048]);
		MoreActivity more = run.open(MoreActivity.class);
		assertEquals("2.00KB", text(more, R.id.cache));

		more.findViewById(R.id.btn_more_clear_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		assertFalse(cached.exists());
		// After clearing, the cache text is empty instead of a size.
		assertEquals("", text(more, R.id.cache));
	}

	@Test
	public void logoutEndsTheSessionAndForgetsThePassword() {
		MoreActivity more = run.open(MoreActivity.class);
		// While signed in, the login button acts as logout, and the confirm dialog's right button
		// ends the session.
		more.findViewById(R.id.login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		assertEquals("alice", AppPrefs.loadCredentials(more).getUsername());
		// After logout the stored credentials keep the username but hold no password.
		assertNull(AppPrefs.loadCredentials(more).getPassword());
		assertEquals(more.getString(R.string.please_login), text(more, R.id.login_out_txt));
		// Once the session has ended, the server rejects a request for the player's own info.
		assertThrows(ApiError.ServerException.class, () -> CityConfig.getPlayer().getMyInfo());
	}

	@Test
	public void aboutPagesShowTheirTexts() {
		MoreActivity more = run.open(MoreActivity.class);
		more.findViewById(R.id.btn_more_provision).performClick();
		// The provision button opens MoreInfoAcitivity with the terms title and text.
		MoreInfoAcitivity info = (MoreInfoAcitivity) run.next(more);

		assertEquals("服务条款", text(info, R.id.title));
		assertEquals(info.getString(R.string.more_info_provision), text(info, R.id.more_info_txt));
	}

	@Test
	public void aHotCityIsChosenAndKept() {
		MoreChangeActivity change = openChangeCity(run.open(MoreActivity.class));
		ListView cities = (ListView) change.findViewById(R.id.myListView);
		// Footer rows are subtracted so that only the three hot cities are counted.
		assertEquals(3, cities.getAdapter().getCount() - cities.getFooterViewsCount());
		// Clicking with a null view at position 1 picks the second hot city.
		cities.performItemClick(null, 1, 1);
		run.settle();

		assertTrue(change.isFinishing());
		// The chosen city must reach the server, the CUR_CITY preference and
		// CityConfig.currentCity alike.
		assertEquals("Hangzhou", CityConfig.getPlayer().getMyInfo().currentCity);
		assertEquals("Hangzhou", Preferences.of(run.app).getString("CUR_CITY", null));
		assertEquals("Hangzhou", CityConfig.currentCity);
	}

	@Test
	public void theFullCityListSetsACityAndTheServerRefusesAnUnknownOne() {
		MoreChangeActivity change = openChangeCity(run.open(MoreActivity.class));
		// On this screen btn_more_update opens the full city list and finishes the hot-city
		// screen.
		change.findViewById(R.id.btn_more_update).performClick();
		MoreCityActivity all = (MoreCityActivity) run.next(change);
		assertTrue(change.isFinishing());
		ListView cities = (ListView) all.findViewById(R.id.myListView);
		cities.performItemClick(null, 0, 0);
		run.settle();
		assertEquals("Beijing", CityConfig.getPlayer().getMyInfo().currentCity);
		assertEquals("Beijing", Preferences.of(run.app).getString("CUR_CITY", null));

		// The full list is opened again directly to try the city at position 1, which the server
		// refuses.
		MoreCityActivity again = run.open(MoreCityActivity.class);
		((ListView) again.findViewById(R.id.myListView)).performItemClick(null, 1, 1);
		run.settle();
		// A refused city keeps the screen open, shows the server's message and leaves the earlier
		// city in place.
		assertFalse(again.isFinishing());
		assertEquals("不支持这个城市", text(ShadowDialog.getLatestDialog(), R.id.message));
		assertEquals("Beijing", CityConfig.getPlayer().getMyInfo().currentCity);
	}
}
