/*
 * Opens the web detail screen as a guild page does, with "URL" and "isGuild" true, keeping the
 * ActivityController so the test can run the screen to destroy. It checks the loaded address and
 * the bar layout, taps back, tears the screen down, and then reads the newest broadcast the
 * application sent.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiConfig;

/**
 * The web detail screen as a guild's page opens it: it shows the page under a bottom title bar,
 * its back button closes it, and closing it tells the guild list to reload.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {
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
	public void showsThePageAndClosingItReloadsMyGuilds() {
		String page = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t1";
		// as GuildActivity's right button builds it
		Intent intent = new Intent(run.app, LinkDetailActivity.class).putExtra("URL", page).putExtra("isGuild", true);
		// buildActivity is used instead of run.open so the controller is kept for the pause, stop
		// and destroy calls later on.
		ActivityController<LinkDetailActivity> controller = Robolectric.buildActivity(LinkDetailActivity.class, intent)
				.setup();
		LinkDetailActivity screen = controller.get();
		run.settle();
		assertEquals(page, shadowOf(screen.mWebView).getLastLoadedUrl());
		View bottom = screen.findViewById(R.id.title_layout_bottom);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		// In this guild form the share control is GONE while the bottom title bar shows.
		assertEquals(View.GONE, screen.findViewById(R.id.shareEnable).getVisibility());

		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
		// isFinishing only marks the finish; these calls carry the screen through onDestroy before
		// the broadcasts are read.
		controller.pause().stop().destroy();
		// The last entry is the newest broadcast, so anything sent earlier during startup is
		// ignored.
		Intent sent = shadowOf(run.app).getBroadcastIntents().get(shadowOf(run.app).getBroadcastIntents().size() - 1);
		assertEquals("MY_GUILD", sent.getAction());
	}
}
