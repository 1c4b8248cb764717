/*
 * Tests the screen of tasks the player has taken. Setup logs in and accepts two task links on the
 * server before the screen opens, so the list starts with both. Tapping one opens it as the task
 * in play, with its finish button showing. A long press asks for confirmation and then deletes the
 * task on the server, and the list drops that row.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** The tasks the player took: opening one as playing, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {
	/**
	 * Fresh for each test; stop tears it down.
	 */
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// Accepted through the service before any screen opens, tl4 first and then tl1.
		CityConfig.getTaskLink().acceptTaskLink("tl4");
		CityConfig.getTaskLink().acceptTaskLink("tl1");
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void takenTaskOpensAsThePlayingTask() throws Exception {
		// Opened with the app's own jump intent, as the app's navigation opens this screen.
		MyTaskActivity mine = run.open(MyTaskActivity.class, AppBasic.getApp().getJumpIntent(33));
		ListView list = (ListView) mine.findViewById(R.id.store_task_listview);
		// Both taken tasks are listed, in this order.
		assertEquals("外滩之谜,美食城打卡", Ui.rows(list, R.id.title));

		Ui.tapRow(list, R.id.title, "美食城打卡");
		Activity task = run.next(mine);
		assertEquals("美食城打卡", Ui.text(task, R.id.task_title));
		// The visible right button and the "Finish task" label show the task opened as one in
		// play.
		assertEquals(View.VISIBLE, task.findViewById(R.id.right).getVisibility());
		assertEquals("Finish task", Ui.text(task, R.id.receive));
	}

	@Test
	public void longPressDeletesTheTaskOnTheServer() throws Exception {
		MyTaskActivity mine = run.open(MyTaskActivity.class, AppBasic.getApp().getJumpIntent(33));
		ListView list = (ListView) mine.findViewById(R.id.store_task_listview);
		// Calls the long-click listener directly on the first row, at position 0.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("Delete task", Ui.dialogText(R.id.prompt_txt));
		// Confirms the deletion with the dialog's delete button.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_item).performClick();
		run.settle();

		// The server keeps one taken task, and the list shows only that one.
		assertEquals(1, CityConfig.getTask().getMyTasks(0).records.size());
		assertEquals("美食城打卡", Ui.rows(list, R.id.title));
	}
}
