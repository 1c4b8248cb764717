/*
 * Robolectric tests open the topic screen through jump id 22 with a topic id extra, click its
 * views, then check both the comments the comment service holds and the rows the list shows. Each
 * test gets a fresh AppRun, logged in as alice in the @Before and stopped in @After. Every click
 * is followed by run.settle() before anything is checked. The held helpers look a comment up by
 * exact text in the service, while row finds it among the list's rendered rows.
 */
package com.melvetra.HunterCommon.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import th.ellazo.service2.dto.CommentDto;
import th.ellazo.service2.dto.enums.DtoCommentTargetType;
import th.ellazo.service2.dto.enums.DtoQueryDirection;

/** A topic with its comments (jump id 22): posting, liking and replying. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// The login takes client info from the new run's app, so the AppRun must be created first.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	static List<CommentDto> held(String topicId) {
		// Only the records of this single query, read from offset 0 in the Next direction, are
		// searched, so the lookups and size checks see just what it returns.
		return CityConfig.getComment().getComments(DtoCommentTargetType.Topic, topicId, DtoQueryDirection.Next, 0L).records;
	}

	static CommentDto held(String topicId, String text) {
		for (CommentDto c : held(topicId))
			if (text.equals(c.comment))
				return c;
		// Callers dereference the result, so a missing comment fails the test with a
		// NullPointerException rather than an assertion message.
		return null;
	}

	/** The list row (an adapter view) that shows the text. */
	static View row(TopicActivity topic, String text) {
		ListView list = (ListView) topic.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing no view to recycle builds each row anew, so tests call row again after every
			// action instead of keeping an older row.
			View row = rows.getView(i, null, list);
			if (Shown.texts(row).contains(text))
				return row;
		}
		// The message lists every shown row, which makes a text mismatch easy to spot.
		throw new AssertionError(text + " not in " + Shown.rows(list));
	}

	TopicActivity open(String id) {
		return run.open(TopicActivity.class, AppBasic.getApp().getJumpIntent(22).putExtra("_id", id));
	}

	@Test
	public void aCommentWrittenUnderTheTopicIsPostedAndListed() {
		TopicActivity topic = open("t1");
		assertEquals("外滩寻宝季", ((android.widget.TextView) topic.findViewById(R.id.topic_title)).getText().toString());
		String shown = Shown.rows(topic.findViewById(R.id.list));
		assertTrue(shown, shown.contains("昨天找到了两片！") && shown.contains("杭州也有吗？"));

		((EditText) topic.findViewById(R.id.topic_text)).setText("我在外滩也找到一片");
		topic.findViewById(R.id.send_content).performClick();
		run.settle();

		// isMe on the stored comment shows it was saved as the logged-in user's own.
		assertTrue(held("t1", "我在外滩也找到一片").isMe);
		shown = Shown.rows(topic.findViewById(R.id.list));
		assertTrue(shown, shown.contains("我 : 我在外滩也找到一片"));
		// A successful send leaves the input field empty.
		assertEquals("", ((EditText) topic.findViewById(R.id.topic_text)).getText().toString());
	}

	@Test
	public void aCommentIsLikedAndRepliedTo() {
		TopicActivity topic = open("t1");
		row(topic, "杭州也有吗？").findViewById(R.id.l_like).performClick();
		run.settle();
		assertEquals(1, held("t1", "杭州也有吗？").likedCount);
		// "(1)" is how the row shows one like.
		assertTrue(Shown.texts(row(topic, "杭州也有吗？")).contains("(1)"));

		row(topic, "杭州也有吗？").findViewById(R.id.reply).performClick();
		run.settle();
		((EditText) topic.findViewById(R.id.edt_content)).setText("@Carol 西湖边就有");
		topic.findViewById(R.id.send_btn).performClick();
		run.settle();

		CommentDto c2 = held("t1", "杭州也有吗？");
		assertEquals(1, c2.repliedCount);
		assertTrue(Shown.texts(row(topic, "杭州也有吗？")).contains("西湖边就有"));

		// The quoted name in the viewer's own reply opens Carol's profile, not the viewer's.
		TextView reply = (TextView) row(topic, "杭州也有吗？").findViewById(R.id.reply_list).findViewById(R.id.title);
		((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(reply);
		// The extra value "friends_info" marks a profile opened for another user.
		assertEquals("friends_info", shadowOf(topic).getNextStartedActivity().getStringExtra("my_info"));
	}

	@Test
	public void anEmptyCommentIsNotSentAndAMissingTopicIsReported() {
		TopicActivity topic = open("t2");
		((EditText) topic.findViewById(R.id.topic_text)).setText("   ");
		topic.findViewById(R.id.send_content).performClick();
		run.settle();
		// Text of only spaces is not posted, so t2 keeps zero comments.
		assertEquals(0, held("t2").size());

		// No topic has the id t9, so opening it must raise a dialog, which is read from the latest
		// one shown.
		open("t9");
		assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("没有这个专题"));
	}
}
