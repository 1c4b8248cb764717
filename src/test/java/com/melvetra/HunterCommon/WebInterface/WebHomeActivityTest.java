/*
 * Drives the web screen with a page served by the test server at ApiConfig's host and port. It
 * then hands the page's own link to the WebView's client, as a tap would, and checks that the next
 * activity is the bag screen on sub-tab 5. link() does the fetching and matching, so the test
 * follows whatever address the page really holds rather than a copy of it.
 */
package com.melvetra.HunterCommon.WebInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiConfig;

/**
 * The app's web screen with a page of the server that calls into the app: the page's link, when
 * the WebView hands it over, runs the app's Client.showView and opens the player's coupons.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHomeActivityTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The page as the WebView would fetch it, and the address of its link with that id, resolved. */
	public static String link(String page, String id) throws Exception {
		String html;
		// The page is fetched directly with URL.openStream, and try-with-resources closes the
		// stream even when reading fails.
		try (InputStream in = new URL(page).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The pattern requires the id attribute immediately before href, both double-quoted. A
		// page written any other way makes find() fail, and the assertion then prints the whole
		// page.
		Matcher a = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, a.find());
		// resolve makes a relative href absolute against the page address; an href that is already
		// absolute comes back unchanged.
		return URI.create(page).resolve(a.group(1)).toString();
	}

	@Test
	public void pageLinkCallsTheAppAndOpensTheCoupons() throws Exception {
		String page = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t1";
		// as the scanner opens a page that is not one of the game's codes
		Intent intent = new Intent(run.app, WebHomeActivity.class).putExtra("_id", page).putExtra("_is_portrait", true)
				.putExtra("_is_scanner", true);
		WebHomeActivity screen = run.open(WebHomeActivity.class, intent);
		// The screen's first load is the address given in "_id".
		assertEquals(page, shadowOf(screen.mWebView).getLastLoadedUrl());

		// the player taps the page's link: the WebView asks the screen's client
		shadowOf(screen.mWebView).getWebViewClient().shouldOverrideUrlLoading(screen.mWebView, link(page, "coupons"));
		run.settle();
		Activity bag = run.next(screen);
		assertEquals(BagMainActivity.class, bag.getClass());
		// The default of -1 makes a missing "_sub_id" fail distinctly from a wrong one.
		assertEquals(5, bag.getIntent().getIntExtra("_sub_id", -1));
	}
}
