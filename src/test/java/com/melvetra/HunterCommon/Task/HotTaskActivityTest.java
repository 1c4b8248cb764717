/*
 * Tests the hot list screen: it lists the server's hot ads in the expected order, a task ad opens
 * that task's detail screen with its "_type" extra, and a topic ad starts TopicActivity. Each test
 * logs in first through ServerErrorHandler.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.topic.TopicActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

/** The hot list: the server's hot ads, each tap going to the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class HotTaskActivityTest {
	/**
	 * Fresh for each test; stop tears it down.
	 */
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void hotTaskAdOpensTheTaskAndATopicAdItsTopic() throws Exception {
		HotTaskActivity hot = run.open(HotTaskActivity.class);
		assertEquals("Hot tasks", Ui.text(hot, R.id.title));
		ListView list = (ListView) hot.findViewById(R.id.ad_container);
		// Both seeded hot ads are shown, in this order.
		assertEquals("外滩寻宝季,外滩之谜", Ui.rows(list, R.id.intro));

		Ui.tapRow(list, R.id.intro, "外滩之谜");
		// run.next returns the screen the task ad opened, so its title can be read.
		Activity task = run.next(hot);
		assertEquals("外滩之谜", Ui.text(task, R.id.task_title));
		// The task ad passes its type to the task screen in the "_type" extra.
		assertEquals(7, task.getIntent().getIntExtra("_type", 0));

		Ui.tapRow(list, R.id.intro, "外滩寻宝季");
		// The topic ad's result is read from the started-activity intent, not launched.
		assertEquals(TopicActivity.class.getName(), org.robolectric.Shadows.shadowOf(hot).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
