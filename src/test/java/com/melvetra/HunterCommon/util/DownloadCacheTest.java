/*
 * Downloads a topic page through DownloadCache and checks that the file holds the page. It then
 * stops the run, asks for the same URL again and expects the same file path. The helper fetch
 * turns the listener callback into a return value by waiting on a one-slot queue.
 */
package com.melvetra.HunterCommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import com.melvetra.HunterCommon.interfaces.FileCacheListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiConfig;

/**
 * The file cache that web pages use (Client.cacheUrl): a URL is downloaded once into a file, and
 * asked again it is read back from that file, even with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	private static String fetch(String url) throws InterruptedException {
		// Capacity one: a second callback for the same fetch would make add throw
		// IllegalStateException.
		final BlockingQueue<String> done = new ArrayBlockingQueue<String>(1);
		DownloadCache.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.fetchFile(url, new FileCacheListener() {
					@Override
					public void onFileCached(String url, String filePath) {
						// The queue refuses null, so String.valueOf turns a null path into the
						// text "null". The assertNotNull in fetch therefore catches only a
						// callback that never comes.
						done.add(String.valueOf(filePath));
					}
				}, null);
		// Waits at most 15 seconds; poll gives null on timeout.
		String path = done.poll(15, TimeUnit.SECONDS);
		assertNotNull("no answer for " + url, path);
		return path;
	}

	@Test
	public void pageIsWrittenOnceAndReadBackWithoutTheServer() throws Exception {
		String url = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t2";
		String path = fetch(url);
		String page = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("西湖茶会"));

		// With the run stopped the URL can't be served, so the second answer has to come from the
		// cached file.
		run.stop();
		// The cached answer must point at the very file written by the first fetch.
		assertEquals(path, fetch(url));
	}
}
