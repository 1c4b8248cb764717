/*
 * Each test starts with a logged-in player, location permission and a fresh location service, then
 * opens the store sign-in screen for store s1 and reports a position to it.
 * handleScanResult(false, null) starts a sign-in without a scanned code, and settle lets the
 * request and its reply run. The retry test stops the app's server before opening the screen, then
 * restarts it on the same port, so the request sent by the warning's button reaches it.
 */
package com.melvetra.HunterCommon.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Store.StoreSigninActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.Widget.Activity.SigninListActivityTest;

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

/**
 * ServerRequestActivity's request loop on a real screen, the store's sign-in list: a request that
 * succeeds refreshes the list, a server error shows the server's message, a network failure shows
 * the warning view whose button asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLoopTest {
	AppRun run;
	/**
	 * The sign-in screen that openLocated opens for each test.
	 */
	StoreSigninActivity screen;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A fresh location service for each test, so the reported fix reaches this screen.
		SigninListActivityTest.newLocationService();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	private void openLocated() {
		Intent intent = new Intent(run.app, StoreSigninActivity.class).putExtra("_id", "s1")
				.putExtra(GuildActivity.signExtraKey, "");
		screen = run.open(StoreSigninActivity.class, intent);
		// Reports the fix only after the screen is open.
		SigninListActivityTest.reportLocation(run, 31.2397, 121.4903);
	}

	@Test
	public void successRefreshesTheListAndAServerErrorShowsItsMessage() {
		openLocated();
		// Nothing is listed before the player signs in.
		assertEquals(0, screen.getItems().size());
		screen.handleScanResult(false, null);
		run.settle();
		assertEquals("the sign-in's reply reloads the list", 1, screen.getItems().size());
		assertTrue(screen.getItems().get(0).isMe);

		// A second sign-in on the same day is refused by the server. Its message appears in a
		// dialog, and the list stays at one entry.
		screen.handleScanResult(false, null);
		run.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("今天已经签到过了", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals(1, screen.getItems().size());
	}

	@Test
	public void networkFailureOffersARetry() throws Exception {
		// The sign-in is made directly on the server first, so the list should have one entry once
		// loading works.
		CityConfig.getSignIn().signIn("s1", new PointDto(31.2397, 121.4903), DtoSignInSource.Npc);
		// The port is kept so the server can come back at the address the app uses.
		int port = run.server.getPort();
		run.server.stop();
		openLocated();
		View warning = screen.findViewById(R.id.warning_info);
		// The warning's parent is the view that gets shown or hidden.
		assertEquals(View.VISIBLE, ((View) warning.getParent()).getVisibility());
		assertEquals(run.app.getString(R.string.network_err), ((TextView) warning).getText().toString());

		run.server.start(port);
		// The button with the login id, in the warning view, sends the request again.
		screen.findViewById(R.id.login).performClick();
		run.settle();
		assertEquals(View.GONE, ((View) warning.getParent()).getVisibility());
		assertEquals(1, screen.getItems().size());
	}
}
