/*
 * Checks the size text on the settings screen, opening MoreActivity anew for each reading so the
 * size is measured again. With nothing cached the text reads 0.00B. A 1 MiB file in a folder of
 * the internal cache plus a 512 KiB file in the external cache add up to 1,572,864 bytes, shown as
 * 1.50MB. That total shows both caches and their subfolders are counted.
 */
package com.melvetra.HunterCommon.Profile.More;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

/** The cache size that the settings screen shows: both caches, their folders, and an empty cache. */
@RunWith(RobolectricTestRunner.class)
public class MoreCacheSizeTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	private String shownSize() {
		MoreActivity more = run.open(MoreActivity.class);
		return ((TextView) more.findViewById(R.id.cache)).getText().toString();
	}

	@Test
	public void sizeCountsFoldersAndTheExternalCache() throws Exception {
		assertEquals("0.00B", shownSize());

		File folder = new File(run.app.getCacheDir(), "images");
		// mkdirs creates the subfolder so the file inside it is written and counted.
		folder.mkdirs();
		Files.write(new File(folder, "a.jpg").toPath(), new byte[1024 * 1024]);
		Files.write(new File(run.app.getExternalCacheDir(), "b.dat").toPath(), new byte[512 * 1024]);
		assertEquals("1.50MB", shownSize());
	}
}
