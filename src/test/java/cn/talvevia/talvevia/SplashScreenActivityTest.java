/*
 * Drives the splash screen through each way a start can go. A stored account logs in and opens the
 * main screen, with or without an active network, and no account opens the login screen. A
 * rejected password keeps the splash open with the server's message in a dialog, and a debug build
 * asks for a server address before it logs in. Each test gets a fresh AppRun in start and releases
 * it in stop, and storeAccount is always called before the splash is opened. run.next gives the
 * screen started after the one passed, and the tests expect null when none was started.
 */
package cn.talvevia.talvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import th.ellazo.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
	/**
	 * Made new before each test and stopped after it, so every test starts from its own app run.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void storedAccountLogsInAndOpensTheMainScreen() {
		run.storeAccount("alice", "alice123");
		SplashScreenActivity splash = run.open(SplashScreenActivity.class);

		Activity next = run.next(splash);
		assertTrue(next instanceof MainActivity);
		assertTrue(splash.isFinishing());
		assertEquals("Alice", PlayerInstance.getInstance().nickname);
		// The user id saved in preferences must equal the id that the login put into the player
		// singleton, which shows the login result was written through.
		assertEquals(PlayerInstance.getInstance().id, AppPrefs.getUserId(splash));
	}

	@Test
	public void withoutAnActiveNetworkTheStoredAccountStillLogsIn() {
		run.storeAccount("alice", "alice123");
		// Setting the active network info to null makes the connectivity manager report no
		// network, and the login is still expected to go through.
		shadowOf((ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreenActivity splash = run.open(SplashScreenActivity.class);

		assertTrue(run.next(splash) instanceof MainActivity);
	}

	@Test
	public void noStoredAccountOpensLoginCenter() {
		SplashScreenActivity splash = run.open(SplashScreenActivity.class);

		assertTrue(run.next(splash) instanceof LoginCenter);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void storedAccountWithAWrongPasswordShowsTheServersMessageAndStays() {
		run.storeAccount("alice", "wrong");
		SplashScreenActivity splash = run.open(SplashScreenActivity.class);

		// The dialog's message view holds the server's refusal text; the Chinese string is
		// compared exactly as the server sends it.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("用户名或密码错误", message.getText().toString());
		// A null next screen together with a splash that is not finishing shows that nothing was
		// started after the refusal.
		assertNull(run.next(splash));
		assertFalse(splash.isFinishing());
	}

	@Test
	public void debugBuildShowsTheServerPickerAndLogsInAtTheAddressSet() {
		run.storeAccount("alice", "alice123");
		// The real port is saved and then replaced by 1, so the login can only succeed if the
		// address typed into the dialog restores it, which the assertion near the end checks.
		int port = ApiConfig.port;
		ApiConfig.port = 1;
		ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).create();
		// is_debug is a build setting (res/values): this build's is false.
		ReflectionHelpers.setField(controller.get(), "debugMode", true);
		// The remaining lifecycle steps run only after debugMode has been set on the created
		// activity, so the picker decision sees the flag.
		controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
		run.settle();

		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(picker.isShowing());
		// While the picker shows, the server list holds the configured entry and no screen has
		// been started yet.
		assertTrue(Arrays.asList(shadowOf(picker).getItems()).contains("api.server.example:80"));
		assertNull(run.next(controller.get()));

		// The neutral button opens a second dialog where an address is typed by hand.
		picker.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		run.settle();
		AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
		editText(address.getWindow().getDecorView()).setText("127.0.0.1:" + port);
		address.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.settle();

		assertEquals(port, ApiConfig.port);
		assertTrue(run.next(controller.get()) instanceof MainActivity);
	}

	/**
	 * Depth-first search for the first EditText under a view. It returns the view itself when it
	 * is one, and otherwise tries each child in order. It returns null when nothing in the subtree
	 * is an EditText.
	 */
	private static EditText editText(View view) {
		if (view instanceof EditText)
			return (EditText) view;
		// The loop condition also tests that the view is a group, so a leaf that is not an
		// EditText ends the loop at once and falls through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
