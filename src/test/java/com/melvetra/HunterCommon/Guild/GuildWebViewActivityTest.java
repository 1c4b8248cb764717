/*
 * Opens the guild web page screen straight from Robolectric with a URL extra. Through the WebView
 * shadow it checks that the URL is loaded and that a link inside the page is loaded in the same
 * WebView. It also checks that the title's left button finishes the screen.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melvetra.HunterCommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuildWebViewActivityTest {
	@Test
	public void showsThePageAndItsLinksInsideAndTheLeftButtonCloses() {
		GuildWebViewActivity page = Robolectric.buildActivity(GuildWebViewActivity.class,
				new Intent().putExtra("URL", "http://127.0.0.1/guild/g1")).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview_video);
		assertEquals("http://127.0.0.1/guild/g1", shadowOf(web).getLastLoadedUrl());
		// A true return means the client handled the link itself. The next assertion shows it did
		// so by loading the link in this WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/guild/g1/news"));
		assertEquals("http://127.0.0.1/guild/g1/news", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.title_left).performClick();
		assertTrue(page.isFinishing());
	}
}
