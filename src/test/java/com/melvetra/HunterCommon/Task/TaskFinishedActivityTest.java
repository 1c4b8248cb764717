/*
 * Drives a task to its result screen and shares that result through the share panel. Task link
 * "tl1" is answered with "4" on TaskInfoActivity, and the result screen is the next activity
 * AppRun hands over. That screen's share button opens a PopupWindow whose grid lists the channels.
 * run.settle follows each step that goes to the server, so the assertions after it see the
 * outcome.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

/** The result of a submitted task: sharing it. */
@RunWith(RobolectricTestRunner.class)
public class TaskFinishedActivityTest {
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
	public void resultIsSharedThroughTheSharePanel() throws Exception {
		TaskInfoActivity info = run.open(TaskInfoActivity.class, new Intent(run.app, TaskInfoActivity.class)
				.putExtra("_type", 0).putExtra("_id", "tl1"));
		((EditText) info.findViewById(R.id.input_comment)).setText("4");
		info.findViewById(R.id.receive).performClick();
		// Lets the submission finish before asking for the next activity; without it run.next
		// would find nothing started yet.
		run.settle();
		TaskFinishedActivity finished = (TaskFinishedActivity) run.next(info);
		assertEquals("我在寻宝中完成了任务「外滩之谜」", finished.taskResult.shareInfo);

		View share = finished.findViewById(R.id.share);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		PopupWindow panel = shadowOf(run.app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		// The panel's content view holds the channel grid as its second child, and this cast
		// depends on that position.
		GridView targets = (GridView) ((ViewGroup) panel.getContentView()).getChildAt(1);
		// Clicks the first channel in the grid whatever its label; TaskShareTest picks channels by
		// name instead.
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		run.settle();

		assertEquals("Shared", Ui.toastText());
	}
}
