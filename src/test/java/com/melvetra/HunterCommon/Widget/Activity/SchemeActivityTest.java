package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiConfig;

/**
 * A link in the app's own scheme, from outside the app, opens the app at the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void appLinkOpensItsPageInTheApp() {
		String page = ApiConfig.host + ":" + ApiConfig.port + "/topic/t1";
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("talvevia://" + page));
		SchemeActivity scheme = run.open(SchemeActivity.class, link);
		// Finishing straight after opening shows the activity only forwards the link.
		assertTrue(scheme.isFinishing());

		Activity screen = run.next(scheme);
		assertEquals(LinkDetailActivity.class, screen.getClass());
		assertEquals("http://" + page, shadowOf(((LinkDetailActivity) screen).mWebView).getLastLoadedUrl());
	}
}
