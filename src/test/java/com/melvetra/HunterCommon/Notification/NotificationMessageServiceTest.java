/*
 * Checks the polling notification path. A boot broadcast must schedule an alarm that repeats every
 * five minutes. When the alarm fires, it starts NotificationMessageService, which fetches this
 * device's notification from the server and posts it. Before each test alice is signed in, one
 * notification is queued on the server for the device, and AppBasic.initialized is cleared.
 * alarmGoesOff does by hand what the firing alarm leads to.
 */
package com.melvetra.HunterCommon.Notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** The device's notifications fetched from the server every five minutes from boot on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageServiceTest {
	AppRun run;
	ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// this device's player, and a notification the server holds for the device
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		CityConfig.getPlayer().sendNotificationMessage("你的宝藏被人挖走了", "Android");
		alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
		// no screen of the app is showing
		AppBasic.initialized = false;
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The five-minute alarm goes off and the service it starts runs its fetch. */
	List<Notification> alarmGoesOff(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		// Sending the PendingIntent only records a started service under Robolectric. The service
		// is therefore built with that intent, and its create and start command are run by hand.
		alarm.operation.send();
		run.settle();
		Intent service = shadowOf(run.app).getNextStartedService();
		Robolectric.buildService(NotificationMessageService.class, service).create().startCommand(0, 1);
		run.settle();
		// This returns every notification posted so far, not only new ones, so counts add up
		// across calls.
		return shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void afterBootTheServersNotificationIsShown() throws Exception {
		run.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		run.settle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
		assertEquals(5 * 60 * 1000, alarm.interval);

		List<Notification> shown = alarmGoesOff(alarm);
		assertEquals(1, shown.size());
		assertEquals("你的宝藏被人挖走了", shown.get(0).tickerText.toString());
		// fetched once: the next alarm shows nothing new
		assertEquals(1, alarmGoesOff(alarm).size());
	}

	@Test
	public void nothingIsShownWhileTheAppIsOpenOrWithPushTurnedOff() throws Exception {
		run.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		run.settle();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// turned off, the server is not asked: the notification waits there
		AppPrefs.setPushDisabled(run.app, "false");
		assertEquals(0, alarmGoesOff(alarm).size());
		AppPrefs.setPushDisabled(run.app, "true");
		// With setPushDisabled back at "true", initialized true marks a screen of the app as
		// showing, and again nothing is posted.
		AppBasic.initialized = true;
		assertEquals(0, alarmGoesOff(alarm).size());
		assertEquals(null, CityConfig.getPlayer().getNotificationMessage(DeviceInfo.getDeviceSerial(run.app)).content);
	}
}
