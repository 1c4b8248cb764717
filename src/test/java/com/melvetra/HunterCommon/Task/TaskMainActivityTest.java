/*
 * Opens the task hall and checks which tab it starts on and what each tab lists. The hall is
 * opened by the jump intent for 19, and an optional "_sub_id" extra chooses the tab. Robolectric
 * does not start the activity behind a tab, so openTab reads the tab's content intent and opens
 * the matching activity through AppRun itself. From there that activity's list and clicks are
 * tested as usual.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** The task hall: its two tabs, recommended tasks near the player and the player's own. */
@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {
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

	/** Robolectric's TabHost starts no tab activity: the host's part, as Android would. */
	private Activity openTab(TaskMainActivity hall, String tag) {
		// Reads the intent registered for the tab with this tag from the TabHost's spec.
		Intent intent = shadowOf(shadowOf(hall.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// Any tag other than ALL_TASK_TAG opens MyTaskActivity.
		return run.open((Class<? extends Activity>) (tag.equals(TaskMainActivity.ALL_TASK_TAG) ? RecommdTaskActivity.class
				: MyTaskActivity.class), intent);
	}

	@Test
	public void hallOpensOnTheRecommendedTasksNearThePlayer() throws Exception {
		TaskMainActivity hall = run.open(TaskMainActivity.class, AppBasic.getApp().getJumpIntent(19));
		assertTrue(((RadioButton) hall.findViewById(R.id.all_task)).isChecked());
		assertEquals(TaskMainActivity.ALL_TASK_TAG, hall.getTabHost().getCurrentTabTag());

		Activity recommended = openTab(hall, TaskMainActivity.ALL_TASK_TAG);
		// The recommended list loads after a GPS fix, and settle lets the request and its answer
		// run before the rows are read.
		Ui.locate(run.app, 31.2397, 121.4903);
		run.settle();
		ListView list = (ListView) recommended.findViewById(R.id.store_task_listview);
		// The four titles are compared in the order the list lays them out.
		assertEquals("外滩之谜,书店选书,加入公会,美食城打卡", Ui.rows(list, R.id.title));

		Ui.tapRow(list, R.id.title, "书店选书");
		Activity info = run.next(recommended);
		assertEquals("书店选书", Ui.text(info, R.id.task_title));
	}

	@Test
	public void hallOpenedOnMyTasksListsTheTakenOnes() throws Exception {
		// Accepting a task link before opening the hall gives the My tab one row to show.
		CityConfig.getTaskLink().acceptTaskLink("tl4");
		TaskMainActivity hall = run.open(TaskMainActivity.class, AppBasic.getApp().getJumpIntent(19)
				.putExtra("_sub_id", TaskMainActivity.MY_TASK_TAG));
		assertTrue(((RadioButton) hall.findViewById(R.id.my_task)).isChecked());
		assertEquals(TaskMainActivity.MY_TASK_TAG, hall.getTabHost().getCurrentTabTag());

		Activity mine = openTab(hall, TaskMainActivity.MY_TASK_TAG);
		assertEquals("美食城打卡", Ui.rows((ListView) mine.findViewById(R.id.store_task_listview), R.id.title));
	}
}
