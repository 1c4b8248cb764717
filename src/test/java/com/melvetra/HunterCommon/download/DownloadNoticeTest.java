/*
 * Starts the upgrade download as the upgrade dialog does, with a test-server page standing as the
 * file. It checks that a notification with a custom content view appears under
 * DownloadNotification.NOTIFICATION_ID. It then settles repeatedly until an activity start
 * appears, which must be an ACTION_VIEW on a non-empty file, and checks that no notification
 * remains.
 */
package com.melvetra.HunterCommon.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.melvetra.HunterCommon.util.Utility;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.ApiConfig;

/**
 * The upgrade download: a notification shows while the file comes in, and once it is whole the
 * file is handed to the package installer and the notification goes.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNoticeTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// External storage reads as mounted before any download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void notificationShowsUntilTheFileIsHandedToTheInstaller() throws Exception {
		NotificationManager notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
		String url = "http://" + ApiConfig.host + ":" + ApiConfig.port + "/topic/t1";
		// as the upgrade dialog's "update now" does
		Utility.startUpgradeDownload(run.app, url);
		Notification shown = shadowOf(notifications).getNotification(DownloadNotification.NOTIFICATION_ID);
		assertNotNull(shown);
		assertNotNull(shown.contentView);

		Intent installer = null;
		// Settling up to 100 times, stopping at the first started activity, lets the download
		// finish at its own pace. If nothing starts within 100 rounds, installer stays null and
		// assertNotNull fails.
		for (int i = 0; i < 100 && installer == null; i++) {
			run.settle();
			installer = shadowOf(run.app).getNextStartedActivity();
		}
		assertNotNull(installer);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The intent's data path names the saved file, and a length above 0 shows that bytes were
		// written.
		assertTrue(new File(installer.getData().getPath()).length() > 0);
		// A count of 0 shows the progress notification was removed once the installer was started.
		assertEquals(0, shadowOf(notifications).size());
	}
}
