/*
 * Tests a store's comment tab end to end in the in-process app run, which is created fresh and
 * logged in before each test. A comment is posted the way a player posts one: the tab's write
 * button opens the reply screen, the title and text fields are filled, send is pressed, and settle
 * lets the post and the tab's reload finish before anything is read. Each result is checked both
 * on screen and directly in the postbar service. The static shows helper finds an exact text
 * anywhere in a view tree, and the depot and sign-in tests reuse it to read dialogs.
 */
package com.melvetra.HunterCommon.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.Guild.GuildReplyListActivity;
import com.melvetra.HunterCommon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;

/** A store's comment tab: posting a comment, a comment refused, and a reply counted. */
@RunWith(RobolectricTestRunner.class)
public class StoreCommentActivityTest {
	/**
	 * The harness for one test; start builds it and stop tears it down, so no screens or server
	 * state carry over between tests.
	 */
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
		// Uses the store page test's login helper; posting a comment and the check-in query both
		// need a signed-in player.
		StoreActivityTest.login(run, "alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	/** As the store page (StoreActivity) builds its comment tab. */
	private StoreCommentActivity openComments(String storeId) {
		// The store id goes in the "_id" extra, the same key the depot, info and share tests use.
		return run.open(StoreCommentActivity.class, new Intent(run.app, StoreCommentActivity.class).putExtra("_id", storeId));
	}

	private GuildCommentReplyActvity writeComment(StoreCommentActivity comments, String title, String text) {
		comments.userContentButton.performClick();
		// run.next returns the activity the click started, so this cast fails if the write button
		// opens any other screen.
		GuildCommentReplyActvity reply = (GuildCommentReplyActvity) run.next(comments);
		((EditText) reply.findViewById(R.id.edt_title)).setText(title);
		((EditText) reply.findViewById(R.id.content)).setText(text);
		reply.findViewById(R.id.btn_right).performClick();
		// Without settle, the post and the comment tab's reload would still be pending when the
		// caller reads items.
		run.settle();
		return reply;
	}

	/**
	 * Depth-first search: a TextView matches only when its whole text equals the target, so a line
	 * that merely contains it does not match. A ViewGroup is searched child by child, and any
	 * other view returns false.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	@Test
	public void aPostedCommentIsListedAndTheCheckInStateLoaded() {
		StoreCommentActivity comments = openComments("s1");
		// The seeded data holds no comments for s1, so the one row after posting can only be this
		// test's comment.
		assertEquals(0, comments.getItems().size());

		GuildCommentReplyActvity reply = writeComment(comments, "好喝", "拿铁不错");
		// The reply screen finishes itself once the post succeeds.
		assertTrue(reply.isFinishing());
		assertEquals(1, comments.getItems().size());
		ListView list = (ListView) comments.findViewById(R.id.list);
		// The data rows start after the list's header views, so position getHeaderViewsCount() is
		// the first comment.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("好喝", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("拿铁不错", ((TextView) row.findViewById(R.id.content)).getText().toString().trim());
		// the reply screen's refresh also asked whether the player checked in here today
		assertEquals(View.VISIBLE, comments.signInButton.getVisibility());
	}

	@Test
	public void aCommentWithoutATitleIsRefused() {
		StoreCommentActivity comments = openComments("s1");
		// A title made of only a space counts as missing, so the refusal dialog appears.
		GuildCommentReplyActvity reply = writeComment(comments, " ", "没有标题");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), reply.getString(R.string.no_title)));
		// Reads the server directly: listPosts returns nothing for s1, so the refusal came before
		// any post was sent.
		assertTrue(CityConfig.getPostbar().listPosts("s1", 0, 0, null).isEmpty());
	}

	@Test
	public void aReplyToACommentCountsOnItsRow() {
		// Seeds one comment, with no attached files, straight into the postbar service so the tab
		// opens with a row to tap.
		CityConfig.getPostbar().postMessage("s1", 0, "p1", "Alice", null, "好喝", "拿铁不错", new String[0], "外滩咖啡馆",
				new java.io.File[0]);
		StoreCommentActivity comments = openComments("s1");
		ListView list = (ListView) comments.findViewById(R.id.list);
		// Builds the first data row's view and clicks it; the row opens the reply list screen.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Activity replies = run.next(comments);
		assertEquals(GuildReplyListActivity.class, replies.getClass());

		((EditText) replies.findViewById(R.id.contentview)).setText("同意");
		replies.findViewById(R.id.send_comment).performClick();
		run.settle();
		// The tab's own item now counts one reply, which shows the list was reloaded after the
		// reply was sent. The service confirms the reply under that comment's id.
		assertEquals(1, comments.getItems().get(0).replies);
		assertEquals(1, CityConfig.getPostbar().listReplies(comments.getItems().get(0).id, 0, null).size());
	}
}
