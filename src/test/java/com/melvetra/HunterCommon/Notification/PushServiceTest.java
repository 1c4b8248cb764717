/*
 * Tests the push service's handling of broker messages with no broker at all. Setup builds the
 * service with Robolectric and an MqttConnection whose constructor never runs, tied to that
 * service, so a test can call messageArrived directly as paho would. arrive feeds a payload and
 * returns the notifications posted so far, and opens reads the Intent behind a notification's
 * content PendingIntent. The tests cover where a notification leads (task, login, link), the
 * messages that post nothing, and the reconnect alarms with their growing waits.
 */
package com.melvetra.HunterCommon.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.Utility;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;

/**
 * What the push service does with a message the broker hands it: the notification it posts and the
 * screen that the notification opens. The broker is outside; its connection's callback is called as
 * paho calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	AppRun run;
	PushService service;
	/**
	 * Built without a constructor, so only its outer reference is set; its client stays null until
	 * the reconnect test assigns one.
	 */
	PushService.MqttConnection connection;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		service = Robolectric.buildService(PushService.class).create().get();
		// the connection as the broker's client has it, without a broker behind it
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		// allocateInstance skips every constructor, so none of the connection's setup runs and all
		// its fields keep their default values.
		connection = (PushService.MqttConnection) ((sun.misc.Unsafe) unsafeField.get(null))
				.allocateInstance(PushService.MqttConnection.class);
		// this$0 holds an inner-class instance's enclosing object; pointing it at service makes
		// the connection's calls act on the service built above.
		Field outer = PushService.MqttConnection.class.getDeclaredField("this$0");
		outer.setAccessible(true);
		outer.set(connection, service);
	}

	@After
	public void stop() {
		run.stop();
	}

	/** A player signed in with a password, as the login screen stores it. */
	void signedIn() {
		run.storeAccount("alice", "alice123");
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	List<Notification> arrive(String payload) throws Exception {
		// Every payload comes in on the same topic. getAllNotifications returns everything posted
		// since setup, not just this message's, so counts add up over calls within a test: two
		// messages give a list of two.
		connection.messageArrived("kdwhonowa0.public", new MqttMessage(payload.getBytes("UTF-8")));
		return shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static Intent opens(Notification notification) {
		// getSavedIntent is the Intent that the PendingIntent wraps, which is what tapping the
		// notification would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void aTaskMessageIsNotifiedAndOpensTheTask() throws Exception {
		signedIn();
		// The content text becomes the ticker, and customAppView's type Task with targetId tl1
		// picks the screen to open.
		List<Notification> shown = arrive("{\"content\":\"新任务：外滩之谜\",\"customAppView\":{\"notifyMessageType\":\"Task\",\"targetId\":\"tl1\"}}");
		assertEquals(1, shown.size());
		assertEquals("新任务：外滩之谜", shown.get(0).tickerText.toString());

		Intent intent = opens(shown.get(0));
		// The saved Intent is opened as TaskInfoActivity to prove it carries enough to load task
		// tl1's title.
		Activity task = run.open(TaskInfoActivity.class, intent);
		assertEquals("外滩之谜", ((android.widget.TextView) task.findViewById(R.id.task_title)).getText().toString());
	}

	@Test
	public void aSignedOutPlayerIsSentToLoginAndALinkOpensItsPage() throws Exception {
		// Sent before signing in: this notification is expected to lead to LoginCenter rather than
		// the message list.
		arrive("{\"content\":\"有人给你留言\",\"customAppView\":{\"notifyMessageType\":\"MessageList\"}}");
		signedIn();
		List<Notification> shown = arrive("{\"content\":\"新年活动\",\"customAppView\":{\"link\":\"http://127.0.0.1:"
				+ run.server.getPort() + "/happy\"}}");
		// Two notifications: the login one from before sign-in and the link one.
		assertEquals(2, shown.size());
		Intent login = opens(shown.get(0)), page = opens(shown.get(1));
		// The order of getAllNotifications is not relied on; if the second one is not the link's
		// (ticker 新年活动), the two intents are swapped.
		if (!"新年活动".contentEquals(shown.get(1).tickerText)) {
			login = opens(shown.get(1));
			page = opens(shown.get(0));
		}
		assertEquals(LoginCenter.class.getName(), login.getComponent().getClassName());
		assertEquals(LinkDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + run.server.getPort() + "/happy", page.getStringExtra("URL"));
	}

	@Test
	public void messagesInTheBackgroundOrWithPushTurnedOffShowNothing() throws Exception {
		signedIn();
		// A message flagged bg posts no notification.
		assertEquals(0, arrive("{\"content\":\"静默\",\"customAppView\":{\"notifyMessageType\":\"Hot\",\"bg\":true}}").size());
		// an item's card is told to refresh instead
		assertEquals(0, arrive("{\"content\":\"道具更新\",\"customAppView\":{\"notifyMessageType\":\"Refresh\","
				+ "\"subMessageType\":\"ItemDetail\"}}").size());
		// The most recent broadcast sent by the app is taken as the refresh the Refresh/ItemDetail
		// message triggers.
		Intent refresh = shadowOf(run.app).getBroadcastIntents().get(shadowOf(run.app).getBroadcastIntents().size() - 1);
		assertEquals("com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity", refresh.getAction());
		// the player turned push off in the settings
		AppPrefs.setPushDisabled(run.app, "false");
		// With the flag set to "false" a plain-text payload posts nothing; with "true" the same
		// non-JSON text is shown whole as the ticker.
		assertEquals(0, arrive("纯文本消息").size());
		AppPrefs.setPushDisabled(run.app, "true");
		assertEquals("纯文本消息", arrive("纯文本消息").get(0).tickerText.toString());
	}

	@Test
	public void withTheBrokerOutOfReachItIsTriedAgainLaterAndLessOften() throws Exception {
		// as the main screen starts it
		Utility.startPushService(run.app);
		// The Intent that startPushService queued is used to build and start a second service, the
		// way the system would deliver it.
		PushService started = Robolectric.buildService(PushService.class, shadowOf(run.app).getNextStartedService())
				.create().startCommand(0, 1).get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE));
		// No broker listens, so the first connect fails and a RECONNECT alarm is scheduled.
		ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
		assertEquals("talvevia.RECONNECT", shadowOf(first.operation).getSavedIntent().getAction());
		// the start is handled: its wake lock is let go
		assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getStaticField(PushService.class, "wakeLock")).isHeld());

		// the network comes back: one more try, then a longer wait
		run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)));
		// The connectivity broadcast is delivered on the main looper; idling it makes the
		// service's receiver run before the next alarm is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm second = alarms.getNextScheduledAlarm();
		// Both waits are measured from now, within 2000 ms: if the first alarm was due in 10 s,
		// the second must be due in about 40 s.
		assertEquals(4 * (first.triggerAtTime - System.currentTimeMillis()), second.triggerAtTime - System.currentTimeMillis(), 2000);

		// the network goes while connected: the connection is dropped
		started.connection = connection;
		// A client that is never connected gives the connection something to drop when the network
		// goes.
		connection.client = new MqttClient("tcp://localhost:1", "test", null);
		// A connectivity broadcast with no network info; afterwards the service is expected to
		// have cleared its connection.
		run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(started.connection);
	}
}
