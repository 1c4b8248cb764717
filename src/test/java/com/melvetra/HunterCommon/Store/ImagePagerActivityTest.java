/*
 * Posts a message with two PNG pictures to store s1 on the server, opens the store's comment list,
 * and clicks the second thumbnail of the first post to start the image pager. The pager must show
 * one dot per picture and start on the picture that was clicked. After moving to the first
 * picture, the test polls the loader's memory cache and settles until that picture has loaded,
 * because the share dialog's image is then checked to be a bitmap.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvetra.HunterCommon.R;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** A store's pictures, from a comment's thumbnail: paging through them and sharing one. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// Logs in and stores the player's prefs, as the store page tests do.
		StoreActivityTest.login(run, "alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	private static File picture(String name) throws Exception {
		// An 8 by 8 black PNG written with ImageIO and deleted when the JVM exits.
		File file = File.createTempFile(name, ".png");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void aCommentsPicturesPageAndTheShownOneIsShared() throws Exception {
		CityConfig.getPostbar().postMessage("s1", 0, "p1", "Alice", null, "店里", "看看", new String[0], "外滩咖啡馆",
				new File[] { picture("shop-a"), picture("shop-b") });
		StoreCommentActivity comments = run.open(StoreCommentActivity.class,
				new android.content.Intent(run.app, StoreCommentActivity.class).putExtra("_id", "s1"));
		ListView list = (ListView) comments.findViewById(R.id.list);
		// The first row after the list's headers is the post just made.
		ViewGroup thumbs = (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.image_gallery);
		// Child 1 is the second picture, so the pager should open at index 1.
		thumbs.getChildAt(1).performClick();
		ImagePagerActivity pager = (ImagePagerActivity) run.next(comments);

		assertEquals(2, pager.pointLayout.getChildCount());
		assertEquals(1, pager.pager.getCurrentItem());
		pager.pager.setCurrentItem(0);
		// Moving the pager updates currentPosition.
		assertEquals(0, pager.currentPosition);

		String shown = pager.bigImageUrls.get(0);
		// Up to 50 tries with a 100 ms sleep each, about five seconds in all, because the image
		// loader decodes off the main thread.
		for (int i = 0; i < 50 && MemoryCacheUtils.findCachedBitmapsForImageUri(shown, pager.imageLoader.getMemoryCache()).isEmpty(); i++) {
			Thread.sleep(100);
			run.settle();
		}
		pager.findViewById(R.id.share).performClick();
		// The share panel is a popup window, found as the app's latest one.
		PopupWindow panel = org.robolectric.Shadows.shadowOf(run.app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		assertTrue(pager.shareDialog.image instanceof android.graphics.Bitmap);
	}
}
