/*
 * Opens the video screen with EXTRA_URL holding a URL-encoded address. It checks that the WebView
 * loaded the decoded address, that the title bar is hidden, and that the back button finishes the
 * screen.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melvetra.HunterCommon.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video page screen, opened with the encoded address as the web detail screen passes it: it
 * plays the decoded page, hides the title bar when the link names no title, and its back button
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5VideoActivityTest {

	@Test
	public void loadsTheDecodedPageAndBackCloses() {
		// The query string's "?", "=" and "&" all change under encoding, so loading the extra as
		// it arrives would not equal this address.
		String page = "http://127.0.0.1:8080/video/g1-1?episode=1&lang=zh";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Html5VideoActivity.class)
				.putExtra(Html5VideoActivity.EXTRA_URL, URLEncoder.encode(page, StandardCharsets.UTF_8));
		Html5VideoActivity screen = Robolectric.buildActivity(Html5VideoActivity.class, intent).setup().get();

		assertEquals(page, shadowOf((WebView) screen.webView).getLastLoadedUrl());
		// The intent names no title, and the bar is GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.title_bar).getVisibility());
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
