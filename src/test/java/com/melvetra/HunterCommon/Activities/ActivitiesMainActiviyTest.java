/*
 * Exercises an activity's check-in tab against the server. A first tap on the title's right button
 * checks the player in and lists the check-in, and a second tap then opens the sex filter instead.
 * A check-in already made elsewhere that day is refused with the server's reason. Each test logs
 * in through login, opens the screen through signTab, which also feeds a location fix, and reads
 * the server's records back through held.
 */
package com.melvetra.HunterCommon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.location.LocationService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;

/** An activity's screen (jump id 25) and its check-in tab: one check-in a day. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class ActivitiesMainActiviyTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// a new process for each test: the location service singleton is not the last test's
		ReflectionHelpers.setStaticField(LocationService.class, "instance", null);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	static List<CheckInDto> held() {
		// Asks the server for the check-ins of act1 at the same coordinates the simulated fix
		// uses, so the counts reflect what the screen's taps stored.
		return CityConfig.getSignIn().getSignInList(DtoSignInSource.Activity, "act1", new PointDto(31.23, 121.47), 0L, null).records;
	}

	/** The activity's screen on its check-in tab, with a location fix. */
	ActivitiesMainActiviy signTab() {
		// Opens the screen through jump id 25 with the activity id and its guild url as extras.
		ActivitiesMainActiviy main = run.open(ActivitiesMainActiviy.class, AppBasic.getApp().getJumpIntent(25)
				.putExtra("_id", "act1").putExtra("_guild_url", "http://127.0.0.1/activity/act1"));
		// The check-in tab is selected before the fix is simulated, so the fix arrives while that
		// tab is showing.
		main.findViewById(R.id.radio_sign).performClick();
		run.settle();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		run.settle();
		return main;
	}

	@Test
	public void theDaysCheckInIsMadeOnceAndListed() {
		ActivitiesMainActiviy main = signTab();
		main.findViewById(R.id.right).performClick();
		run.settle();

		// After one tap, the server holds one record marked as the player's own, and the tab's
		// list holds one row.
		assertEquals(1, held().size());
		assertTrue(held().get(0).isMe);
		assertEquals("签到成功，经验+5|", Shown.texts(ShadowToast.getLatestToast().getView()));
		ActivitiesSignActivity tab = (ActivitiesSignActivity) main.getCurrentActivity();
		assertEquals(1, tab.getItems().size());

		// signed in: the button now filters the list by sex instead of checking in again
		main.findViewById(R.id.right).performClick();
		run.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ActivitiesMainActiviy.SexFilterDialog);
		assertEquals(1, held().size());
	}

	@Test
	public void aCheckInMadeElsewhereTheSameDayIsRefusedAndShown() {
		ActivitiesMainActiviy main = signTab();
		// the same player checks in from another device while the screen is open
		CityConfig.getSignIn().signIn("act1", new PointDto(31.23, 121.47), DtoSignInSource.Activity);
		main.findViewById(R.id.right).performClick();
		run.settle();

		String dialog = Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The dialog must hold both the app's failure string and the server's reason, and the
		// server must still hold only the one check-in.
		assertTrue(dialog, dialog.contains(main.getString(R.string.signin_failed)) && dialog.contains("今天已经签到过了"));
		assertEquals(1, held().size());
	}
}
