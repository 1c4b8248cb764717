/*
 * Tests a store's details screen with seeded stores: the intro header's fields, the task-link
 * list, and the route from the address button to the map screen. Login happens once in start,
 * directly through ServerErrorHandler. The map test opens StoreRouter from the address and checks
 * the store's marker and the map centre. It then feeds a GPS fix through Robolectric's location
 * manager shadow. Only after that fix is the route button able to draw a route, hide itself and
 * move the map centre to the player.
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
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

/** A store's details page, its task links, and its address on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// Logs in with the client info collected from the test application.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	private StoreInfoActivity open(String storeId) {
		return run.open(StoreInfoActivity.class, new Intent(run.app, StoreInfoActivity.class).putExtra("_id", storeId));
	}

	/**
	 * Reads the text of the TextView with the given id under root; a wrong id or view type fails
	 * with a null or cast error.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheStoreAndOpensItsTaskLink() {
		StoreInfoActivity screen = open("s1");
		// The header fields live in introView, not directly in the activity's layout.
		assertEquals("外滩咖啡馆", text(screen.introView, R.id.store_info_title));
		assertEquals("咖啡/餐饮", text(screen.introView, R.id.store_info_location));
		// The address and phone buttons put a label in front of their values.
		assertEquals("Address:中山东一路 18 号", text(screen.introView, R.id.btn_store_address));
		assertEquals("Phone:021-60000001", text(screen.introView, R.id.btn_store_number));

		ListView tasks = screen.taskListView;
		assertEquals(1, screen.taskLinks.size());
		assertEquals("外滩之谜", text(tasks.getAdapter().getView(0, null, tasks), R.id.title));
		// Position 0 is the first link; this list has no header views.
		tasks.performItemClick(null, 0, 0);
		// Reads the intent that the click started. It must name TaskInfoActivity and carry the
		// task link's id under "_id".
		Intent task = shadowOf(screen).getNextStartedActivity();
		assertEquals(TaskInfoActivity.class.getName(), task.getComponent().getClassName());
		assertEquals("tl1", task.getStringExtra("_id"));
	}

	@Test
	public void aStoreWithoutTasksHidesTheTaskList() {
		// Store s4 has no task links, so both the task heading and the task list are gone.
		StoreInfoActivity screen = open("s4");
		assertEquals("西湖茶室", text(screen.introView, R.id.store_info_title));
		assertEquals(View.GONE, screen.findViewById(R.id.task_title).getVisibility());
		assertEquals(View.GONE, screen.taskListView.getVisibility());
	}

	@Test
	public void theAddressShowsTheStoreOnTheMapAndRoutesFromThePlayersFix() {
		StoreInfoActivity screen = open("s1");
		screen.introView.findViewById(R.id.btn_store_address).performClick();
		// The cast fails unless tapping the address opens StoreRouter.
		StoreRouter router = (StoreRouter) run.next(screen);

		assertEquals("外滩咖啡馆", text(router.getWindow().getDecorView(), R.id.title_text_view));
		MapView map = (MapView) router.findViewById(R.id.storemap1);
		// The map centre is in degrees × 10^6, so 31239700 is latitude 31.2397, the store's own
		// position.
		assertEquals(31239700, map.getMapCenter().getLatitudeE6());
		assertTrue(hasOverlay(map, SinglePointOverlay.class));

		View route = router.findViewById(R.id.btn_right);
		route.performClick();
		// With no known player position, the click draws nothing and the button stays visible.
		assertEquals("no route before the player's position is known", View.VISIBLE, route.getVisibility());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// The shadow passes the fix to the registered location listeners, and settle runs the work
		// it queues.
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
		route.performClick();
		assertEquals(View.GONE, route.getVisibility());
		assertTrue(hasOverlay(map, RouteOverlay.class));
		// Routing moves the centre to the fix: 31.2304 × 10^6 = 31230400.
		assertEquals(31230400, map.getMapCenter().getLatitudeE6());
	}

	/**
	 * A linear scan over the map's overlays that is true if any overlay is of the given type or a
	 * subtype of it.
	 */
	private static boolean hasOverlay(MapView map, Class<? extends Overlay> kind) {
		for (Overlay overlay : map.getOverlays())
			if (kind.isInstance(overlay))
				return true;
		return false;
	}
}
