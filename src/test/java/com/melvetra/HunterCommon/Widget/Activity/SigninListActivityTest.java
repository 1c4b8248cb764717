package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreSigninActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.location.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;

/**
 * The check-in list (the store screen's sign-in tab): it signs in only once the device reports a
 * location, then lists the day's check-ins; a row of another player opens that player's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninListActivityTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		newLocationService();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** As the store screen builds its sign-in tab. */
	static StoreSigninActivity openSignTab(AppRun run, String storeId) {
		Intent intent = new Intent(run.app, StoreSigninActivity.class).putExtra("_id", storeId)
				.putExtra(GuildActivity.signExtraKey, "");
		return run.open(StoreSigninActivity.class, intent);
	}

	/**
	 * The device's location fix, as the GPS would report it. The app's one LocationService outlives
	 * a test's application here (one process for all tests): it is made anew for this one.
	 */
	public static void reportLocation(AppRun run, double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
	}

	public static void newLocationService() throws Exception {
		java.lang.reflect.Field instance = LocationService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void signsInOnceLocatedAndOpensAnotherPlayersProfile() {
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		CityConfig.getSignIn().signIn("s2", new PointDto(31.2243, 121.4453), DtoSignInSource.Npc);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));

		StoreSigninActivity screen = openSignTab(run, "s2");
		// the store screen's sign-in button
		screen.handleScanResult(false, null);
		run.settle();
		assertTrue("waits for a location before signing in", screen.getItems().size() < 2);

		reportLocation(run, 31.2243, 121.4453);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, screen.getItems().size());

		int bobRow = screen.getItems().get(0).isMe ? 1 : 0;
		assertEquals("Bob", screen.getItems().get(bobRow).nickName);
		list.performItemClick(null, bobRow + list.getHeaderViewsCount(), 0);
		Intent profile = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfileMain.class.getName(), profile.getComponent().getClassName());
		assertEquals("p2", profile.getStringExtra("_id"));
		assertFalse(screen.getItems().get(bobRow).isMe);
		assertEquals("[]", run.close(screen).toString());
	}
}
