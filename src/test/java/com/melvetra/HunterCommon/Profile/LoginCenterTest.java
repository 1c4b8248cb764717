/*
 * Tests third-party sign-in on LoginCenter through the Tencent library. The first test sets a
 * profile on UserInfo, taps the QQ button, and confirms the ThirdAutoRegistActivity dialog into
 * MainActivity. It then checks the player saved on the server, clears the nickname, and restarts
 * from the splash to show the saved token signs in. The second test sets the sign-in to cancel and
 * expects nothing to open or be stored. Teardown resets both Tencent settings, which are set
 * through static calls and would otherwise carry into later tests.
 */
package com.melvetra.HunterCommon.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.SplashScreenActivity;
import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginCenterTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		Tencent.setStandInCancel(false);
		UserInfo.setStandInProfile(null);
		run.stop();
	}

	@Test
	public void aNewQqAccountIsRegisteredAndTheNextStartSignsInWithIt() throws Exception {
		// The gender 男 is expected to reach the server as sex Male.
		UserInfo.setStandInProfile(new JSONObject().put("nickname", "QQDave").put("gender", "男"));
		LoginCenter center = run.open(LoginCenter.class);
		// the server's settings offer the QQ and Sina sign-ins
		assertEquals(View.VISIBLE, center.findViewById(R.id.login_qq).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.thirdlogin_sina).getVisibility());
		center.findViewById(R.id.login_qq).performClick();
		run.settle();

		Activity auto = run.next(center);
		assertTrue(auto instanceof ThirdAutoRegistActivity);
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.right).performClick();
		assertTrue(run.next(auto) instanceof MainActivity);
		assertEquals("QQ", AppPrefs.getInfo(auto, "last_login_type"));
		String players = run.server.held("players");
		// The stored players are passed as the failure message, so a mismatch shows what was
		// saved.
		assertTrue(players, players.contains("\"nickname\":\"QQDave\"") && players.contains("\"sex\":\"Male\""));

		// The app's next start signs in with the stored QQ token.
		PlayerInstance.getInstance().nickname = null;
		SplashScreenActivity splash = run.open(SplashScreenActivity.class);
		assertTrue(run.next(splash) instanceof MainActivity);
		assertEquals("QQDave", PlayerInstance.getInstance().nickname);
	}

	@Test
	public void aCancelledSignInStaysOnLoginCenter() {
		Tencent.setStandInCancel(true);
		LoginCenter center = run.open(LoginCenter.class);
		center.findViewById(R.id.login_qq).performClick();
		run.settle();

		assertNull(run.next(center));
		// qq_token stays null, so a cancelled sign-in leaves no token for the splash to use.
		assertNull(AppPrefs.getInfo(center, "qq_token"));
	}
}
