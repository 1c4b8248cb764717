/*
 * Builds on the topic screen. login() has another account add replies to comments c1 and c2, so
 * each has enough to show the "all replies" link, and then logs the main account back in.
 * allReplies opens topic t1, finds the comment's row with TopicActivityTest.row, taps its link and
 * returns the screen that starts next. held reads replies straight from the server, so the tests
 * compare the screen with the server.
 */
package com.melvetra.HunterCommon.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.CommentReplyDto;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

/** All replies of a topic's comment: the screen a comment's "all replies" opens. */
@RunWith(RobolectricTestRunner.class)
public class ReplyListActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Bob answers both comments twice more, so each shows its "all replies" link
		ServerErrorHandler.login("bob", "bob123", DeviceInfo.collectClientInfo(run.app));
		// Each comment gets two more replies here.
		for (String c : new String[] {"c1", "c2"}) {
			CityConfig.getComment().replyComment(c, "第二条", null);
			CityConfig.getComment().replyComment(c, "第三条", null);
		}
		// c2 gets a fourth reply only if the server still holds fewer than 3 replies for it, so
		// the check counts what the server has rather than assuming its starting data.
		if (held("c2").size() < 3)
			CityConfig.getComment().replyComment("c2", "第四条", null);
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/**
	 * This reads the first page of replies, going Next from 0, which is the page that tests count.
	 */
	static List<CommentReplyDto> held(String commentId) {
		return CityConfig.getComment().getReplies(commentId, DtoQueryDirection.Next, 0L).records;
	}

	ReplyListActivity allReplies(String comment) {
		TopicActivity topic = run.open(TopicActivity.class, AppBasic.getApp().getJumpIntent(22).putExtra("_id", "t1"));
		TopicActivityTest.row(topic, comment).findViewById(R.id.all_reply).performClick();
		// The cast fails if the tap starts any screen other than the reply list.
		return (ReplyListActivity) run.next(topic);
	}

	@Test
	public void theRepliesAreListedAndAReplyIsSent() {
		ReplyListActivity replies = allReplies("昨天找到了两片！");
		String shown = Shown.rows(replies.findViewById(R.id.list));
		// The rendered rows serve as the failure message, so a failure shows what was on screen.
		assertTrue(shown, shown.contains("厉害") && shown.contains("第三条"));

		replies.editContent.setText("明天一起去");
		replies.sendButton.performClick();
		run.settle();

		// 4 is the starting reply plus the two added in login plus the one just sent: 1 + 2 + 1.
		assertEquals(4, held("c1").size());
		shown = Shown.rows(replies.findViewById(R.id.list));
		assertTrue(shown, shown.contains("明天一起去"));
		// Sending clears the input field.
		assertEquals("", replies.editContent.getText().toString());
	}

	@Test
	public void aCommentIsLikedOnceAndAnEmptyReplyCannotBeSent() {
		ReplyListActivity replies = allReplies("杭州也有吗？");
		// With only spaces entered, the send button stays disabled, so whitespace-only counts as
		// empty.
		replies.editContent.setText("  ");
		assertFalse(replies.sendButton.isEnabled());

		replies.findViewById(R.id.l_like).performClick();
		run.settle();
		// The like is read back from the server's copy of the comment through
		// TopicActivityTest.held.
		assertEquals(1, TopicActivityTest.held("t1", "杭州也有吗？").likedCount);
		assertTrue(Shown.texts(replies).contains("(1)"));

		// liked already: the header says so and asks nothing of the server
		replies.findViewById(R.id.l_like).performClick();
		run.settle();
		// The dialog's views are searched for the already-liked message, and the server count
		// stays at 1.
		assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(replies.getString(R.string.ilike_dialog_content_faile)));
		assertEquals(1, TopicActivityTest.held("t1", "杭州也有吗？").likedCount);
	}
}
