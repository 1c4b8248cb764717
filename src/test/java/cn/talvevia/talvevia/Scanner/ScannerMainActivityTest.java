/*
 * Each test logs in, opens the image scanner by its jump intent and settles until the data set has
 * been downloaded. The camera engine is driven through the static Vuforia.setRecognisedTarget, and
 * the recognise helper then taps the scanner's gif view as the player would. The server's answer
 * shows up either as a started activity or as a PopupDialog, which is checked against the run's
 * server data. The recognised target is static, so the @After method clears it.
 */
package cn.talvevia.talvevia.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.qualcomm.vuforia.Vuforia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import com.melvetra.HunterCommon.Task.Ui;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

/** The image scanner: a target the camera recognises, looked up on the server, and its result shown. */
@RunWith(RobolectricTestRunner.class)
public class ScannerMainActivityTest {
	AppRun run;
	ScannerMainActivity scanner;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the image scanner as the app's jump id 9 opens it
		Intent intent = AppBasic.getApp().getJumpIntent(9);
		scanner = (ScannerMainActivity) run.open(ScannerMainActivity.class, intent);
		// the data set's files come down before the camera can track
		for (int i = 0; i < 20; i++)
			run.settle();
		run.settle();
	}

	@After
	public void stop() {
		// The target is static, so it is cleared to keep it out of the next test.
		Vuforia.setRecognisedTarget(null);
		run.stop();
	}

	/** The camera sees the target, then the player taps it. */
	void recognise(String name) {
		// One settle lets the scanner see the target before the tap. The five settles after the
		// tap cover the server lookup and showing its result.
		Vuforia.setRecognisedTarget(name);
		run.settle();
		scanner.mGifView.performClick();
		for (int i = 0; i < 5; i++)
			run.settle();
	}

	@Test
	public void treasureTargetOpensTheCardWon() {
		recognise("宝藏海报");
		Intent card = org.robolectric.Shadows.shadowOf(scanner).getNextStartedActivity();
		assertEquals(CardGroupActivity.class.getName(), card.getComponent().getClassName());
		// the card shown is the item the server put in the player's bag
		String item = card.getStringExtra("requestList").replaceAll("[\\[\\]\"]", "");
		// The card must be the item the server stored with specId "is4".
		assertTrue(run.server.held("items").contains("\"id\":\"" + item + "\",\"specId\":\"is4\""));
	}

	@Test
	public void taskTargetShowsTheResultAndOpensTheTask() {
		recognise("书店海报");
		PopupDialog result = (PopupDialog) ShadowDialog.getLatestDialog();
		assertEquals("书店发布了任务", ((TextView) result.findViewById(R.id.message)).getText().toString());
		// The button is found by its label: buttonIdsByText maps the show_info text to an id, and
		// buttonViews maps that id to the view.
		result.buttonViews.get(result.buttonIdsByText.get(scanner.getString(R.string.show_info))).performClick();
		Intent task = org.robolectric.Shadows.shadowOf(scanner).getNextStartedActivity();
		// The task opens on the same screen as jump id 7, with "tl2" as its "_id".
		assertEquals(AppBasic.getApp().getJumpIntent(7).getComponent(), task.getComponent());
		assertEquals("tl2", task.getStringExtra("_id"));
	}

	@Test
	public void twoTargetsSeenTogetherAreLostWithoutAFault() {
		// as the engine reports two targets in view, then both gone
		scanner.onTargetVisible("宝藏海报");
		// The engine reports overlapping visibility, and after both targets are lost the current
		// target stays the last one seen.
		scanner.onTargetVisible("书店海报");
		scanner.onTargetInvisible("宝藏海报");
		scanner.onTargetInvisible("书店海报");
		assertEquals("书店海报", scanner.mCurTarget.name);
	}

	@Test
	public void targetTheServerDoesNotKnow() {
		// a part the server has no code for: its answer is shown, with nothing to open
		recognise("旧海报");
		PopupDialog result = (PopupDialog) ShadowDialog.getLatestDialog();
		// The server's own message is shown, there is no show_info button and no activity is
		// started.
		assertEquals("这不是寻宝二维码", ((TextView) result.findViewById(R.id.message)).getText().toString());
		assertFalse(result.buttonIdsByText.containsKey(scanner.getString(R.string.show_info)));
		assertNull(org.robolectric.Shadows.shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void resultIsSharedThroughTheSharePanel() {
		recognise("活动海报");
		PopupDialog result = (PopupDialog) ShadowDialog.getLatestDialog();
		assertEquals("新年活动开始了", ((TextView) result.findViewById(R.id.message)).getText().toString());
		// The share button sets the share text and opens a popup panel. The panel's second child
		// is the grid of share targets, and its first item shares to Weibo, which the toast
		// confirms.
		result.buttonViews.get(R.string.share_to_weibo).performClick();
		assertEquals("我在海报里发现了新年寻宝活动！", scanner.mShareBase.text);
		PopupWindow panel = org.robolectric.Shadows.shadowOf(run.app).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		GridView targets = (GridView) ((ViewGroup) panel.getContentView()).getChildAt(1);
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		run.settle();
		assertEquals(scanner.getString(R.string.share_to_weibo_success), Ui.toastText());
	}
}
