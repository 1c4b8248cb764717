/*
 * Exercises TaskInfoActivity end to end: opening a task by its link id, accepting it, answering it
 * by text or by a choice, and giving it up. It also covers the refusals from the server or the
 * screen. Each test starts from a fresh AppRun with the same account logged in, so gold, stamina
 * and task states begin from the same data, and the assertions read that state back through
 * CityConfig after the UI steps. The openLink and answer helpers carry the common path: open with
 * "_type" 0 and a link id, type an answer, press receive, settle, and return whatever activity
 * started next. Task links pair with specs by number, as "tl1" with "ts1" and "tl4" with "ts4".
 */
package com.melvetra.HunterCommon.Task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import th.ellazo.service2.dto.InputsDto;

/**
 * A task's details against the stand-in server: accepting, answering, and what the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		login("alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	private void login(String name, String password) {
		ServerErrorHandler.login(name, password, DeviceInfo.collectClientInfo(run.app));
	}

	/** As RecommdTaskActivity opens a task of its list. */
	private TaskInfoActivity openLink(String taskLinkId) {
		// "_type" 0 makes "_id" a task link id; givingUpThePlayingTaskDeletesIt uses 3 with a
		// player task id instead.
		Intent intent = new Intent().putExtra("_type", 0).setClass(run.app, TaskInfoActivity.class).putExtra("_id", taskLinkId);
		return run.open(TaskInfoActivity.class, intent);
	}

	private Activity answer(TaskInfoActivity info, String text) {
		((EditText) info.findViewById(R.id.input_comment)).setText(text);
		info.findViewById(R.id.receive).performClick();
		// Settling before run.next matters: the result screen is started only after the server has
		// answered.
		run.settle();
		// Returns null when nothing was started, and the refusal tests assert on exactly that.
		return run.next(info);
	}

	@Test
	public void rightAnswerCompletesTheTaskAndShowsItsAwards() throws Exception {
		TaskInfoActivity info = openLink("tl1");
		assertEquals("外滩之谜", Ui.text(info, R.id.task_title));
		assertEquals("Task", Ui.text(info, R.id.title));

		Activity finished = answer(info, "4");

		assertTrue(finished instanceof TaskFinishedActivity);
		assertEquals("+30", Ui.text(finished, R.id.a_value));
		assertEquals("+20", Ui.text(finished, R.id.b_value));
		assertEquals("欢", Ui.text(finished, R.id.c_name));
		// Gold rises by 20, from the 500 that the wrong-answer test still sees to 520.
		assertEquals(520, CityConfig.getPlayer().getMyInfo().gold);
		// A right answer ends the task, so its spec is no longer marked as playing.
		assertFalse(CityConfig.getTaskSpec().getTaskSpec("ts1").playerState.isPlaying);
	}

	@Test
	public void acceptedTaskOpensAsPlayingAndItsSubmitCompletesIt() throws Exception {
		TaskInfoActivity info = openLink("tl4");
		TextView receive = (TextView) info.findViewById(R.id.receive);
		// A task not yet taken offers acceptance rather than an answer.
		assertEquals("Accept task", receive.getText().toString());
		receive.performClick();
		run.settle();

		Dialog accepted = ShadowDialog.getLatestDialog();
		assertEquals("Task accepted", Ui.dialogText(R.id.title));
		assertEquals("已接受任务", Ui.dialogText(R.id.message));
		// The accept call has already reached the server when the dialog shows, before any of its
		// buttons is pressed.
		assertTrue(CityConfig.getTaskSpec().getTaskSpec("ts4").playerState.isPlaying);
		// The dialog's button is looked up by its string resource id, which is how this dialog
		// identifies its buttons.
		accepted.findViewById(R.string.show_tasks).performClick();
		// Accepting reopens the same task as a new TaskInfoActivity in its playing state.
		TaskInfoActivity playing = (TaskInfoActivity) run.next(info);

		assertEquals(View.VISIBLE, playing.findViewById(R.id.right).getVisibility());
		assertEquals("Finish task", Ui.text(playing, R.id.receive));
		playing.findViewById(R.id.receive).performClick();
		run.settle();
		// The playing task is submitted without anything typed and still reaches the result
		// screen.
		assertTrue(run.next(playing) instanceof TaskFinishedActivity);
		assertEquals(19, CityConfig.getPlayer().getMyInfo().stamina);
		assertFalse(CityConfig.getTaskSpec().getTaskSpec("ts4").playerState.isPlaying);
	}

	@Test
	public void wrongAnswerShowsTheFailureAndTheTaskStaysPlaying() throws Exception {
		Activity finished = answer(openLink("tl1"), "5");

		// A wrong answer still opens the result screen, but it shows the failure star instead of
		// the finished one.
		assertEquals(View.VISIBLE, finished.findViewById(R.id.task_false_star_left).getVisibility());
		assertEquals(View.GONE, finished.findViewById(R.id.task_finished_star_left).getVisibility());
		// The task stays playing and gold stays at 500, so the player can answer again.
		assertTrue(CityConfig.getTaskSpec().getTaskSpec("ts1").playerState.isPlaying);
		assertEquals(500, CityConfig.getPlayer().getMyInfo().gold);
	}

	@Test
	public void submissionTheServerRefusesIsShownAndNoResultOpens() throws Exception {
		// Switches to a second account, whose submission the server refuses.
		login("bob", "bob123");
		TaskInfoActivity info = openLink("tl1");

		// Nothing opens and the activity stays alive, so the player can retry after the error
		// dialog.
		assertNull(answer(info, "4"));
		assertEquals("Error", Ui.dialogText(R.id.title));
		assertEquals("体力不足", Ui.dialogText(R.id.message));
		assertFalse(info.isFinishing());
	}

	@Test
	public void completedTaskIsNotTakenAgain() throws Exception {
		// Submits the right answer through the service API, outside the UI, so gold is already 520
		// before the screen tries.
		InputsDto inputs = new InputsDto();
		inputs.text = "4";
		assertTrue(CityConfig.getTaskSpec().submitTask("tl1", inputs).answerRight);

		// The second submission through the screen opens nothing, and gold stays at 520, so the
		// award is not paid twice.
		assertNull(answer(openLink("tl1"), "4"));
		assertEquals("任务已经完成了", Ui.dialogText(R.id.message));
		assertEquals(520, CityConfig.getPlayer().getMyInfo().gold);
	}

	@Test
	public void taskOfAScannedCodeIsAnsweredByAChoice() throws Exception {
		// Takes the first task link that the scanned code returns.
		String taskLinkId = CityConfig.getCode().scanCode("TASK-LIBRARY", null).taskLinks.get(0).taskLinkId;
		// as the scanner opens the task of a code
		TaskInfoActivity info = run.open(TaskInfoActivity.class, AppBasic.getInstance().getJumpIntent(7).putExtra("_type", 0)
				.putExtra("_id", taskLinkId));
		// The choice list is the fourth child (index 3) of the target container, and this cast
		// depends on that position.
		ListView options = (ListView) ((ViewGroup) info.findViewById(R.id.target)).getChildAt(3);
		Ui.tapRow(options, R.id.title, "地图册");
		info.findViewById(R.id.receive).performClick();
		run.settle();

		Activity finished = run.next(info);
		assertEquals("+20", Ui.text(finished, R.id.a_value));
		assertEquals("智", Ui.text(finished, R.id.b_name));
		// Gold ends at 495, five below the 500 the other tests start from.
		assertEquals(495, CityConfig.getPlayer().getMyInfo().gold);
	}

	@Test
	public void selectionTaskRefusesASubmitWithNothingChosen() throws Exception {
		TaskInfoActivity info = openLink("tl2");
		// Submits the selection task tl2 without picking any option.
		info.findViewById(R.id.receive).performClick();
		run.settle();

		assertEquals("Please choose at least 1 options", Ui.dialogText(R.id.message));
		// The refusal leaves the server state as it was: the task is not taken and gold stays at
		// 500.
		assertFalse(CityConfig.getTaskSpec().getTaskSpec("ts2").playerState.isPlaying);
		assertEquals(500, CityConfig.getPlayer().getMyInfo().gold);
	}

	@Test
	public void givingUpThePlayingTaskDeletesIt() throws Exception {
		// Accepting through the service API returns the new player task's id, which is what
		// "_type" 3 expects in "_id".
		String taskId = CityConfig.getTask().acceptTask("ts4").data.id;
		// as MyTaskActivity opens a task of its list
		Intent intent = AppBasic.getInstance().createViewIntent(7).putExtra("_id", taskId).putExtra("_type", 3);
		TaskInfoActivity playing = run.open(TaskInfoActivity.class, intent);

		// On a playing task the right-hand button asks whether to delete it.
		playing.findViewById(R.id.right).performClick();
		assertEquals("Delete this task?", Ui.dialogText(R.id.message));
		// Confirms with the dialog's right-hand button; the deletion goes to the server, hence the
		// settle.
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		assertTrue(playing.isFinishing());
		assertFalse(CityConfig.getTaskSpec().getTaskSpec("ts4").playerState.isPlaying);
		// The player's task list for 0 comes back empty once its only accepted task is deleted.
		assertEquals(0, CityConfig.getTask().getMyTasks(0).records.size());
	}
}
