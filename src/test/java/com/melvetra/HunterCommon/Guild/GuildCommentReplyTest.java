/*
 * Tests writing on a guild's comment tab. A comment with a title and content is posted and listed,
 * and one without a title is refused with a dialog. A reply from a comment's reply list is posted
 * with an @ prefix naming the comment's writer and is counted. login saves the player's id, name
 * and avatar to preferences, commentTab opens guild g1 by jump id 1 and returns its comment page,
 * and posts renders every post of g1 as one string.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PostbarDto;

/** Guild news comments (the guild screen's Post tab), the comment screen and replies. */
@RunWith(RobolectricTestRunner.class)
public class GuildCommentReplyTest {
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		AppPrefs.setUserId(run.app, ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app)).data.id);
		// as the main screen's left frame stores them
		AppPrefs.setUserName(run.app, "Alice");
		AppPrefs.setUserAvatar(run.app, "noAvater");
	}

	@After
	public void stop() {
		run.stop();
	}

	StoreCommentActivity commentTab() {
		Intent intent = AppBasic.getApp().getJumpIntent(1).putExtra("_id", "g1").putExtra("_name", "上海寻宝会")
				.putExtra("guild_type", "");
		GuildActivity guild = run.open(GuildActivity.class, intent);
		guild.findViewById(R.id.radio_comment).performClick();
		run.settle();
		return Shown.child(guild, "localActivityManager", "radio_comment");
	}

	/**
	 * Each post becomes title:content followed by a bar, so one post gives "title:content|" and no
	 * posts give an empty string, which the refusal test relies on.
	 */
	static String posts() {
		StringBuilder out = new StringBuilder();
		for (PostbarDto p : CityConfig.getPostbar().listPosts("g1", 0, 0, null))
			out.append(p.title).append(':').append(p.content).append('|');
		return out.toString();
	}

	@Test
	public void aCommentWrittenOnTheGuildsTabIsPostedAndListed() {
		StoreCommentActivity tab = commentTab();
		tab.findViewById(R.id.user_content_view).performClick();
		GuildCommentReplyActvity write = (GuildCommentReplyActvity) run.next(tab);
		((EditText) write.findViewById(R.id.edt_title)).setText("周六见");
		((EditText) write.findViewById(R.id.content)).setText("我带咖啡");
		write.findViewById(R.id.btn_right).performClick();
		run.settle();

		assertTrue(write.isFinishing());
		// The pattern allows whitespace between the content and the bar, so trailing whitespace on
		// the stored content still matches, but any second post would not.
		assertTrue(posts(), posts().matches("周六见:我带咖啡\\s*\\|"));
		String shown = Shown.rows(tab.findViewById(R.id.list));
		assertTrue(shown, shown.contains("周六见"));
	}

	@Test
	public void aCommentWithoutTitleIsRefused() {
		StoreCommentActivity tab = commentTab();
		tab.findViewById(R.id.user_content_view).performClick();
		GuildCommentReplyActvity write = (GuildCommentReplyActvity) run.next(tab);
		((EditText) write.findViewById(R.id.content)).setText("没有标题");
		write.findViewById(R.id.btn_right).performClick();
		run.settle();

		assertTrue(Shown.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(write.getString(R.string.no_title)));
		// An empty string means the server holds no post for g1 at all.
		assertEquals("", posts());
	}

	@Test
	public void aReplyIsPostedToTheCommentAndShownUnderIt() {
		// The comment is placed on the server directly, before the tab opens, so the tab's first
		// load lists it.
		PostbarDto comment = CityConfig.getPostbar().postMessage("g1", 0, null, "Bob", null, "集合地点", "外滩", null, "上海寻宝会",
				null).data;
		StoreCommentActivity tab = commentTab();
		@SuppressWarnings("unchecked")
		ListAdapter rows = ((AdapterView<ListAdapter>) tab.findViewById(R.id.list)).getAdapter();
		// Every row is built from the adapter, and the row whose text holds the seeded title is
		// clicked, which starts the reply list for that comment.
		for (int i = 0; i < rows.getCount(); i++) {
			android.view.View row = rows.getView(i, null, null);
			if (Shown.texts(row).contains("集合地点"))
				row.performClick();
		}
		GuildReplyListActivity replies = (GuildReplyListActivity) run.next(tab);
		((EditText) replies.findViewById(R.id.contentview)).setText("收到");
		replies.findViewById(R.id.send_comment).performClick();
		run.settle();

		List<PostbarDto> held = CityConfig.getPostbar().listReplies(comment.id, 0, null);
		assertEquals(1, held.size());
		// The stored reply carries the comment writer's name as an @ prefix before the typed text;
		// trim drops surrounding whitespace before the comparison.
		assertEquals("@Bob 收到", held.get(0).content.trim());
		String shown = Shown.rows(replies.findViewById(R.id.list));
		assertTrue(shown, shown.contains("@Bob 收到"));
		assertTrue(Shown.texts(replies).contains("1条评论"));
		// a tap on that reply answers its writer
		ListView list = (ListView) replies.findViewById(R.id.list);
		// The position passed equals the header count, so the click lands on the first reply row
		// below any headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// After that tap, the hint names the reply's writer, the logged-in player.
		assertEquals("回复Alice:", ((EditText) replies.findViewById(R.id.contentview)).getHint().toString());

		// the reply screen that the reply list opens answers the same comment
		replies.openCommentReply();
		Activity write = run.next(replies);
		((EditText) write.findViewById(R.id.content)).setText("我也去");
		write.findViewById(R.id.btn_right).performClick();
		run.settle();
		assertEquals(2, CityConfig.getPostbar().listReplies(comment.id, 0, null).size());
	}
}
