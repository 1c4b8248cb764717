/*
 * Drives the login screen through third-party sign-in in a Robolectric app run. Each test first
 * sets what the social SDK will report, then clicks a login button, runs queued work with settle,
 * and follows each started screen with next. An account used for the first time goes through the
 * auto-register screen and its confirm dialog to the main screen, and the test then checks the
 * players data the server holds. Teardown clears the SDK's account and profile so one test's
 * values don't carry into the next.
 */
package com.melvetra.HunterCommon.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.tencent.connect.UserInfo;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in on the login screen with Sina Weibo, QQ and WeChat, through the third-party login manager. */
@RunWith(RobolectricTestRunner.class)
public class ThirdSignInTest {
	/**
	 * Created fresh before each test and stopped after it. open, next, settle and server all go
	 * through it.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		// Both setters are static, so their values would outlive this test instance if they were
		// not reset here.
		UMSocialService.setStandInAccount(null);
		UserInfo.setStandInProfile(null);
		run.stop();
	}

	@Test
	public void aNewSinaAccountIsRegisteredOnFirstUse() {
		Map<String, Object> sina = new HashMap<String, Object>();
		sina.put("uid", "5501");
		sina.put("access_token", "sina-token-5501");
		sina.put("screen_name", "SinaEve");
		sina.put("gender", "0");
		// Set before the screen opens, so the click below finds this account.
		UMSocialService.setStandInAccount(sina);
		LoginCenter center = run.open(LoginCenter.class);
		center.findViewById(R.id.thirdlogin_sina).performClick();
		// Runs the work the click queued before the next started screen is looked at.
		run.settle();

		Activity auto = run.next(center);
		assertTrue(auto instanceof ThirdAutoRegistActivity);
		assertEquals("SinaWeibo", auto.getIntent().getStringExtra("thirdType"));
		// The right button of the latest dialog confirms the registration, and the next line
		// expects that to lead to the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		assertTrue(run.next(auto) instanceof MainActivity);
		// The login type is kept in prefs as the same string that was passed as thirdType.
		assertEquals("SinaWeibo", AppPrefs.getInfo(auto, "last_login_type"));
		String players = run.server.held("players");
		// Gender "0" from the account is expected to be stored as Female. The players JSON is the
		// assertion message, so a failure shows it.
		assertTrue(players, players.contains("\"nickname\":\"SinaEve\"") && players.contains("\"sex\":\"Female\""));
	}

	@Test
	public void aNewQqAccountWithATwoLetterNicknameIsRegisteredOnFirstUseAndIsThatPlayerNextTime() throws Exception {
		// Only a nickname is given, and it is two characters long.
		UserInfo.setStandInProfile(new JSONObject().put("nickname", "阿亚"));
		LoginCenter center = run.open(LoginCenter.class);
		center.findViewById(R.id.login_qq).performClick();
		run.settle();

		Activity auto = run.next(center);
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		assertTrue(run.next(auto) instanceof MainActivity);
		assertTrue(run.server.held("players").contains("\"nickname\":\"阿亚\""));

		// A second login with the same profile goes straight to the main screen, with no
		// auto-register screen in between.
		LoginCenter again = run.open(LoginCenter.class);
		again.findViewById(R.id.login_qq).performClick();
		run.settle();
		assertTrue(run.next(again) instanceof MainActivity);
		// A count of 5 shows that the second login added no player.
		assertEquals("four seeded players and this one", 5, new JSONArray(run.server.held("players")).length());
	}

	@Test
	public void weChatIsOfferedOnlyWithTheWeChatApp() {
		LoginCenter center = run.open(LoginCenter.class);
		// No WeChat app is set up in this run, so the button is expected to be GONE.
		assertEquals(View.GONE, center.findViewById(R.id.thirdlogin_weixin).getVisibility());
	}
}
