/*
 * Logs in, loads the server settings, and opens the two-tab weibo screen with a Sina and a QQ
 * address on the test server. The test runs with the RealTabs shadows from @Config in place of
 * Robolectric's own for the tab classes. It reads each tab's content through getCurrentActivity:
 * it checks the first tab's WebView address and the title, taps the QQ button, then checks the
 * second tab's address.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;
import th.ellazo.ApiConfig;

/**
 * The weibo link screen with two tabs: it shows the Sina page first and the QQ page on its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboMainActivityTest {
	AppRun run;
	String sina, qq;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// updatSetting runs after login, so it runs with a logged-in session.
		HunterServerSetting.updatSetting();
		// The two tabs get different topic pages, t1 and t2, so each tab's loaded address can be
		// told apart.
		sina = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t1";
		qq = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t2";
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
	public void tabsShowTheSinaThenTheQqPage() {
		Intent intent = new Intent(run.app, WeiboMainActivity.class).putExtra("_sina_id", sina).putExtra("_qq_id", qq);
		WeiboMainActivity screen = run.open(WeiboMainActivity.class, intent);
		// The cast fails unless the first tab shown is the Sina one.
		SinaWeiboLinkActivity sinaTab = (SinaWeiboLinkActivity) screen.getCurrentActivity();
		assertEquals(sina, shadowOf(sinaTab.mWebView).getLastLoadedUrl());
		assertEquals(screen.getString(R.string.sina_weibo), ((TextView) screen.findViewById(R.id.title)).getText().toString());

		screen.findViewById(R.id.qq_weibo_btn).performClick();
		// settle runs before getCurrentActivity so the tab switch has finished.
		run.settle();
		QQWeiboLinkActivity qqTab = (QQWeiboLinkActivity) screen.getCurrentActivity();
		assertEquals(qq, shadowOf(qqTab.mWebView).getLastLoadedUrl());
	}
}
