/*
 * Tests the city's store list screen: ordering by distance from the map centre, opening a store,
 * loading pages as the player scrolls, search and cancel, and how the map centre follows a
 * location fix and is kept. Each test logs in, opens StoreMainActivity, and reads both the list's
 * rows and storeData, the screen's loaded store list. For paging, addStores adds stores to the
 * harness server's world through reflection before the screen opens, so the first request already
 * sees more than one page. The map test feeds a fix through Robolectric's location shadow and then
 * calls onPause to make the screen write the centre to preferences.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;

/** The stores of the player's city: list, paging, search, and the map's centre. */
@RunWith(RobolectricTestRunner.class)
public class StoreMainActivityTest {
	/**
	 * Fresh for each test; stop tears down the screens and the server state.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// Logs in directly through ServerErrorHandler with the client info collected from the test
		// application.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * Builds the row's view from the adapter and reads its title; row is an adapter position.
	 */
	private static String title(ListView list, int row) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(R.id.store_listview_item_title)).getText().toString();
	}

	@Test
	public void listsTheCitysStoresNearestFirstAndOpensTheTappedOne() {
		StoreMainActivity screen = run.open(StoreMainActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.store_listview);

		// Shanghai's three stores, from the map's default centre (People's Square)
		assertEquals(3, screen.storeData.getStores().size());
		// The store nearest the default centre comes first; the click below shows that it is s2.
		assertEquals("静安书店", title(list, 0));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("书店", ((TextView) row.findViewById(R.id.store_listview_item_location)).getText().toString());
		// Only the unit suffix is checked, because the number depends on the distance to the
		// default centre.
		assertTrue(((TextView) row.findViewById(R.id.store_listview_item_distance)).getText().toString().endsWith("Km"));

		list.performItemClick(row, 0, 0);
		// The intent is read from the shadow, not launched; it must open StoreActivity with the
		// tapped store's id under "_id".
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("s2", store.getStringExtra("_id"));
	}

	@Test
	public void scrollingToTheLastRowAppendsTheNextPageUntilTheServerHasNoMore() {
		// 22 copies plus the 3 seeded stores make 25, one store-list page of 20 and a second page
		// of 5.
		addStores(22);
		StoreMainActivity screen = run.open(StoreMainActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.store_listview);
		// The first request returns one page of 20, and the footer shows that more can be loaded.
		assertEquals(20, screen.storeData.getStores().size());
		assertEquals(1, list.getFooterViewsCount());

		// the player's finger, a screen at a time, down to the last row
		while (list.getLastVisiblePosition() < list.getCount() - 1 && list.canScrollList(1))
			list.scrollListBy(list.getHeight());
		// Calls the list's scroll listener with SCROLL_STATE_IDLE, as a finished scroll would.
		// Resting on the last row is what makes the screen request the next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		run.settle();
		// 20 + 5 = 25: the second page holds the last 5 stores, and because it is short the footer
		// is removed, so no further page is asked for.
		assertEquals(25, screen.storeData.getStores().size());
		assertEquals(0, list.getFooterViewsCount());
		// All 25 ids are distinct, so the appended page does not repeat page one.
		assertEquals(25, screen.storeData.getStores().stream().map(s -> s.id).distinct().count());
	}

	@Test
	public void searchListsTheMatchingStoresAndCancelBringsAllBack() {
		StoreMainActivity screen = run.open(StoreMainActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.store_listview);

		// Typing alone starts the search; settle waits for its result.
		screen.searchText.setText("美食");
		run.settle();
		assertEquals(1, screen.storeData.getStores().size());
		assertEquals("陆家嘴美食城", title(list, 0));
		// The cancel button shows while a search is active.
		assertEquals(View.VISIBLE, screen.cancelButton.getVisibility());

		screen.cancelButton.performClick();
		run.settle();
		// Cancel clears the text and reloads the full list of three stores.
		assertEquals("", screen.searchText.getText().toString());
		assertEquals(3, screen.storeData.getStores().size());
	}

	@Test
	public void theMapFollowsTheFirstFixAndKeepsItsCentreForTheNextVisit() {
		StoreMainActivity screen = run.open(StoreMainActivity.class);
		// The default centre before any fix, 31.229999 degrees in degrees × 10^6.
		assertEquals(31229999, screen.mapView.getMapCenter().getLatitudeE6());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2397);
		fix.setLongitude(121.4903);
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
		// The first fix moves the map: 31.2397 → 31239700, and the current location's longitude
		// 121.4903 → 121490300.
		assertEquals(31239700, screen.mapView.getMapCenter().getLatitudeE6());
		assertEquals(121490300, screen.getCurrentLocation().getLongitudeE6());

		// onPause stores the centre under the "location" preference, which the next visit reads
		// back.
		screen.onPause();
		assertTrue(AppPrefs.getInfo(screen, "location").contains("31239700"));
	}

	/** More Shanghai stores, copies of the first seeded one, than one page holds. */
	@SuppressWarnings("unchecked")
	private void addStores(int count) {
		// Reflection into the harness server; its fields must keep the names "world" and "stores",
		// or this throws.
		Object world = ReflectionHelpers.getField(run.server, "world");
		List<Object> stores = (List<Object>) ReflectionHelpers.getField(world, "stores");
		// Only static fields are excluded, so transient fields, which Gson skips by default, are
		// copied as well.
		Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
		Object first = stores.get(0);
		for (int i = 0; i < count; i++) {
			// A JSON round trip gives a deep copy of the first store, so the copies share no
			// nested objects with it.
			Object copy = gson.fromJson(gson.toJson(first), first.getClass());
			// Gives each copy a new id and name, "extra0" to "extra21", so the distinct-id check
			// can tell the rows apart.
			ReflectionHelpers.setField(copy, "id", "extra" + i);
			ReflectionHelpers.setField(copy, "name", "分店" + i);
			stores.add(copy);
		}
	}
}
