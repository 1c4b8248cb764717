/*
 * Tests that a second check-in at a store on the same day is refused by the server. Setup grants
 * fine location, clears the app's LocationService singleton and logs in, in that order. The test
 * then opens store s1 and its check-in tab, and feeds a GPS fix at the store. It calls the tab's
 * scan handler twice with the store's sign text. The first call adds one record and marks the
 * store as signed in. The second shows the server's refusal and leaves the record list at one.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.melvetra.HunterCommon.util.location.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;

/** The store page's check-in tab: a second check-in on one day gets the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class StoreSigninActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// The fine location permission is granted before anything asks for location updates.
		shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// the app's one LocationService would outlive this test's application
		ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
		StoreActivityTest.login(run, "alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void aSecondCheckInTheSameDayShowsTheServersRefusal() {
		// Opens StoreActivity for s1 through the store page test's helper.
		StoreActivity store = StoreActivityTest.openStore(run, "s1");
		// The tab's intent, found under the "radio_sign" tag, is opened with the harness.
		StoreSigninActivity sign = run.open(StoreSigninActivity.class, StoreActivityTest.tab(store, "radio_sign"));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2397);
		fix.setLongitude(121.4903);
		// The fix is at the store's own coordinates, the same point the info test finds as its map
		// centre.
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();

		// the page's sign button, as StoreActivity.onClick calls it
		sign.handleScanResult(false, store.signText);
		run.settle();
		// The first check-in succeeds: one record is listed and the store page's signedIn flag is
		// set.
		assertEquals(1, sign.getItems().size());
		assertTrue(store.signedIn);

		sign.handleScanResult(false, store.signText);
		run.settle();
		assertTrue(StoreCommentActivityTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "今天已经签到过了"));
		// The refused check-in adds no record.
		assertEquals(1, sign.getItems().size());
	}
}
