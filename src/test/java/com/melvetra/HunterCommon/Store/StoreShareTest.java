/*
 * Tests sharing from the store screens. In the first test, a comment with a real PNG attached is
 * seeded, its thumbnail opens the image pager, and after the image has loaded, each channel listed
 * in the share panel is chosen in turn. The second test opens the first store from the list, loads
 * its Home tab page, and sends it by email. The panel is the application's latest PopupWindow. SMS
 * and Email show up as started activities, and the other channels as a "Shared" toast.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import General.Share.model.ShareItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** A store shared: its page, and a picture of it sent to each channel that the panel lists. */
@RunWith(RobolectricTestRunner.class)
public class StoreShareTest {
	/**
	 * Fresh for each test; a logged-in player is needed to seed comments and open store pages.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		StoreActivityTest.login(run, "alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	private static GridView panel(AppRun run) {
		// The latest popup shown anywhere in the application; it must still be showing.
		PopupWindow panel = shadowOf(run.app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		// The target grid is the panel's second child, so this depends on the panel's child order.
		return (GridView) ((ViewGroup) panel.getContentView()).getChildAt(1);
	}

	private static String label(GridView targets, int i) {
		// Grid items are ShareItem objects, and their label is the channel name the tests match
		// on.
		return ((ShareItem) targets.getItemAtPosition(i)).label;
	}

	/** A store's picture, from a comment's thumbnail, shown and loaded in the pager. */
	private ImagePagerActivity picture() throws Exception {
		// Writes an 8×8 PNG to a temp file with ImageIO, so the comment carries a real image that
		// the loader can decode.
		File file = File.createTempFile("shop", ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		// Seeds a comment on s1 with that file attached, so its row has a thumbnail in the image
		// gallery.
		CityConfig.getPostbar().postMessage("s1", 0, "p1", "Alice", null, "店里", "看看", new String[0], "外滩咖啡馆",
				new File[] { file });
		StoreCommentActivity comments = run.open(StoreCommentActivity.class,
				new Intent(run.app, StoreCommentActivity.class).putExtra("_id", "s1"));
		ListView list = (ListView) comments.findViewById(R.id.list);
		((ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.image_gallery))
				.getChildAt(0).performClick();
		// Clicking the gallery's first thumbnail opens the image pager.
		ImagePagerActivity pager = (ImagePagerActivity) run.next(comments);
		String shown = pager.bigImageUrls.get(0);
		// Image loading is asynchronous, so this polls up to 50 times, 100 ms apart (about 5
		// seconds), until the bitmap is in the loader's memory cache. On timeout the loop just
		// ends.
		for (int i = 0; i < 50 && MemoryCacheUtils.findCachedBitmapsForImageUri(shown, pager.imageLoader.getMemoryCache()).isEmpty(); i++) {
			Thread.sleep(100);
			run.settle();
		}
		return pager;
	}

	/** Saving it ("Save image") needs the device's media store, which Robolectric lacks: it is listed, not chosen here. */
	@Test
	public void thePictureGoesToEachListedChannel() throws Exception {
		ImagePagerActivity pager = picture();
		pager.findViewById(R.id.share).performClick();
		GridView targets = panel(run);
		// Eight targets: seven channels, with "Save image" last at index 7.
		assertEquals(8, targets.getCount());
		assertEquals("Save image", label(targets, 7));

		// Only the seven channels before "Save image" are chosen.
		for (int i = 0; i < 7; i++) {
			// Each choice closes the panel, so it is opened again for every channel after the
			// first.
			if (i > 0) {
				pager.findViewById(R.id.share).performClick();
				targets = panel(run);
			}
			String channel = label(targets, i);
			targets.performItemClick(targets.getChildAt(i), i, i);
			run.settle();
			// SMS and Email hand off to another activity; every other channel shows a toast whose
			// info text is "Shared".
			if (channel.equals("SMS") || channel.equals("Email"))
				assertTrue(channel, shadowOf(pager).getNextStartedActivity() != null);
			else
				assertEquals(channel, "Shared",
						((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.info)).getText().toString());
		}
	}

	@Test
	public void aStoresPageIsSentByEmail() throws Exception {
		// the store list's first row, and its page's Home tab
		StoreMainActivity stores = run.open(StoreMainActivity.class);
		ListView rows = (ListView) stores.findViewById(R.id.store_listview);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		StoreActivity store = (StoreActivity) run.next(stores);
		// The store page's "radio_guild" tab opens the page's link detail screen.
		LinkDetailActivity screen = run.open(LinkDetailActivity.class, StoreActivityTest.tab(store, "radio_guild"));
		// Opens the URL the web view last loaded and checks that the page contains the store's
		// address; try-with-resources closes the stream.
		try (InputStream page = new URL(shadowOf(screen.mWebView).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("南京西路 1601 号"));
		}
		screen.findViewById(R.id.shareEnable).performClick();
		GridView targets = panel(run);
		// Clicks each target labelled "Email".
		for (int i = 0; i < targets.getCount(); i++)
			if (label(targets, i).equals("Email"))
				targets.performItemClick(targets.getChildAt(i), i, i);
		run.settle();

		// The started intent holds the mail intent in EXTRA_INTENT, the extra Intent.createChooser
		// uses.
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The store's name becomes the mail text, and its description the subject.
		assertEquals("静安书店", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("安静的书店。", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
