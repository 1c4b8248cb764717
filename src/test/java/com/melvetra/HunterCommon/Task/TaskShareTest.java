/*
 * Shares a task through the share panel from two places: the dialog shown on accepting a task, and
 * the result screen after a right answer. The choose helper finds a channel in the newest panel by
 * its ShareItem's label, clicks it, and settles so the share's effects can be read. For SMS and
 * e-mail the test reads the intent the result screen started, so no messaging app runs.
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import General.Share.model.ShareItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;

/** A task shared through the share panel: when it is accepted, and its result by SMS and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class TaskShareTest {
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

	private TaskInfoActivity open(String taskLinkId) {
		return run.open(TaskInfoActivity.class,
				new Intent(run.app, TaskInfoActivity.class).putExtra("_type", 0).putExtra("_id", taskLinkId));
	}

	/** Picks the panel's channel with this name. */
	private void choose(String channel) {
		// The panel must be showing, so a share button that failed to open it fails here rather
		// than in the lookup.
		PopupWindow panel = shadowOf(run.app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		GridView targets = (GridView) ((ViewGroup) panel.getContentView()).getChildAt(1);
		// Labels are matched over the adapter's whole count, while the click passes the laid-out
		// child at the same index.
		for (int i = 0; i < targets.getCount(); i++)
			if (channel.equals(((ShareItem) targets.getItemAtPosition(i)).label)) {
				targets.performItemClick(targets.getChildAt(i), i, i);
				run.settle();
				return;
			}
		// Reached only when no item's label equals the channel.
		throw new AssertionError("the panel lists no " + channel);
	}

	@Test
	public void anAcceptedTaskIsSharedFromTheAcceptDialog() {
		TaskInfoActivity info = open("tl4");
		info.findViewById(R.id.receive).performClick();
		run.settle();
		// The accept dialog's share button is looked up by its string resource id.
		ShadowDialog.getLatestDialog().findViewById(R.string.share_to_weibo).performClick();
		choose("Tencent Weibo");

		assertEquals("Shared", Ui.toastText());
		// The text shared from the accept dialog names the accepted task.
		assertEquals("我在寻宝中接受了任务「美食城打卡」", info.shareDialog.text);
	}

	@Test
	public void aFinishedTaskGoesBySmsAndByEmail() {
		TaskInfoActivity info = open("tl1");
		((EditText) info.findViewById(R.id.input_comment)).setText("4");
		info.findViewById(R.id.receive).performClick();
		run.settle();
		TaskFinishedActivity finished = (TaskFinishedActivity) run.next(info);

		// Each press of share opens a new panel, and choose always works on the latest one.
		finished.findViewById(R.id.share).performClick();
		choose("SMS");
		// SMS goes out as ACTION_SENDTO, with the text in the "sms_body" extra.
		Intent sms = shadowOf(finished).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我在寻宝中完成了任务「外滩之谜」", sms.getStringExtra("sms_body"));

		finished.findViewById(R.id.share).performClick();
		choose("Email");
		// The started intent carries the mail intent in EXTRA_INTENT, the way a chooser intent
		// does.
		Intent mail = shadowOf(finished).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("我在寻宝中完成了任务「外滩之谜」", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
