/*
 * Opens task "tl1", taps a treasure award in its award list and checks that the award's detail
 * screen opens for that item. The next activity is taken from AppRun after the tap and must be
 * exactly AwardGroupActivity. Its "_id" extra and the item name it shows confirm that the tapped
 * row, and not another award, was opened.
 */
package com.melvetra.HunterCommon.Treasure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Task.TaskInfoActivity;
import com.melvetra.HunterCommon.Task.Ui;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

/** An award of a task, opened from the task's award list. */
@RunWith(RobolectricTestRunner.class)
public class AwardGroupActivityTest {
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
	public void taskAwardOpensItsDetails() throws Exception {
		TaskInfoActivity task = run.open(TaskInfoActivity.class, new Intent(run.app, TaskInfoActivity.class)
				.putExtra("_type", 0).putExtra("_id", "tl1"));
		// the list of treasure awards has the view id 9
		Ui.tapRow((ListView) task.findViewById(9), R.id.title, "金币袋");

		Activity award = run.next(task);
		// Compares the classes for equality, so a subclass of AwardGroupActivity would fail.
		assertEquals(AwardGroupActivity.class, award.getClass());
		assertEquals("is3", award.getIntent().getStringExtra("_id"));
		assertEquals("金币袋", Ui.text(award, R.id.tv_item_name));
	}
}
