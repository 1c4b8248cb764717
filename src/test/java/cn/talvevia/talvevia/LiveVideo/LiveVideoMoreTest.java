/*
 * Covers the room's "more" tab and the screens it starts: the question editor, the top list and
 * the rules page, plus the charge screen. Each test gets a fresh AppRun and follows screens with
 * run.next, which returns the activity the previous one started. Results are read from the run's
 * server through held, which returns the stored records as JSON text, and from Robolectric's
 * latest toast or dialog. The run.settle calls let queued work, such as server calls, finish
 * before anything is checked.
 */
package cn.talvevia.talvevia.LiveVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.util.DeviceInfo;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

/** The room's "more" tab and the screens it opens: setting a question, the top list, the rules page; and the charge screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoMoreTest {
	AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The question screen, opened from the more tab as the player does. */
	LVQuestionActivity openQuestion() {
		LiveVideoMoreActivity more = run.open(LiveVideoMoreActivity.class);
		more.findViewById(R.id.livevideo_more_linearlayout_question).performClick();
		// run.next needs the click to have started the screen already, so the click must come
		// before this call.
		return (LVQuestionActivity) run.next(more);
	}

	@Test
	public void questionSentShowsTheResult() {
		LVQuestionActivity question = openQuestion();
		((EditText) question.findViewById(R.id.livevideo_edit_question)).setText("外滩的宝藏藏在哪里？");
		// The title bar's right button sends the question. The settle lets the send reach the
		// server before the stored questions are read.
		question.findViewById(R.id.head_layout_showRight).performClick();
		run.settle();

		assertTrue(run.server.held("questions").contains("外滩的宝藏藏在哪里？"));
		assertTrue(question.isFinishing());
		Activity result = run.next(question);
		assertTrue(result instanceof LVQuestionResultActivity);
		result.findViewById(R.id.liveVideoButtonBackAddNext).performClick();
		// The result screen's button leads to a new question screen, so the player can add
		// another.
		assertTrue(run.next(result) instanceof LVQuestionActivity);
	}

	@Test
	public void questionChecksItsFieldsBeforeSending() {
		LVQuestionActivity question = openQuestion();
		// With every field empty, the send is refused with a toast before anything reaches the
		// server.
		question.findViewById(R.id.head_layout_showRight).performClick();
		assertEquals("出题内容不能为空！", ShadowToast.getTextOfLatestToast());

		// a choice question needs a wrong answer besides the right one
		question.findViewById(R.id.imageViewQuestionType).performClick();
		((EditText) question.findViewById(R.id.livevideo_edit_question)).setText("宝藏有几箱？");
		((EditText) question.findViewById(R.id.livevideo_edit_right_answer)).setText("三箱");
		// Switching to the choice type with only the question and right answer filled in must be
		// refused. The server's question list stays "[]" and the screen stays open.
		question.findViewById(R.id.head_layout_showRight).performClick();
		run.settle();
		assertEquals("请至少输入一个干扰答案！", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", run.server.held("questions"));
		assertFalse(question.isFinishing());
	}

	@Test
	public void topListAndRulesPage() {
		LiveVideoMoreActivity more = run.open(LiveVideoMoreActivity.class);
		more.findViewById(R.id.livevideo_more_linearlayout_girl).performClick();
		LiveVideoTopListActivity top = (LiveVideoTopListActivity) run.next(more);
		// The top list shows ten rows from the run's data.
		assertEquals(10, ((ListView) top.findViewById(R.id.liveVideoTopListView)).getAdapter().getCount());

		// A second question screen is opened in the same run. The rules link must load exactly the
		// screen's rulesUrl into the web screen's WebView.
		LVQuestionActivity question = openQuestion();
		question.findViewById(R.id.textViewQuestionRules).performClick();
		LVWebActivity web = (LVWebActivity) run.next(question);
		assertEquals(question.rulesUrl,
				shadowOf((android.webkit.WebView) web.findViewById(R.id.livevideo_webview)).getLastLoadedUrl());
	}

	@Test
	public void chargeChecksTheAmountAndLeavesTheOrderUnpaid() {
		// The charge screen needs a logged-in player, so the login is called directly instead of
		// going through the splash.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		LiveVideoChargeActivity charge = run.open(LiveVideoChargeActivity.class, new Intent(run.app, LiveVideoChargeActivity.class));
		// Tapping the amount field without choosing an amount leaves the amount invalid, so
		// confirming shows the amount toast and goes no further.
		charge.findViewById(R.id.livevideo_charge_edittext_money).performClick();
		charge.findViewById(R.id.livevideo_btn_pay_confirm).performClick();
		assertEquals("请输入正确数量的呼啦元！", ShadowToast.getTextOfLatestToast());

		// Choosing the money3 option gives an order for "500". After Alipay is picked from the
		// channel dialog, the stored payment stays "Processing" because no payment completes in
		// the test.
		charge.findViewById(R.id.livevideo_charge_textview_money3).performClick();
		charge.findViewById(R.id.livevideo_btn_pay_confirm).performClick();
		run.settle();
		// The channel chooser is a PopupDialog, and its buttonViews are keyed by the string
		// resource of each channel's label.
		PopupDialog channels = (PopupDialog) ShadowDialog.getLatestDialog();
		channels.buttonViews.get(R.string.payment_name_alipay).performClick();
		run.settle();
		String payments = run.server.held("payments");
		// The whole payments text is the assertion message, so a failure shows what the server
		// stored.
		assertTrue(payments, payments.contains("\"amount\":\"500\"") && payments.contains("\"paymentType\":\"AliPay\"")
				&& payments.contains("\"paymentState\":\"Processing\""));
	}
}
