/*
 * Tests the guild screen, opened the way a guild list row opens it, after a direct login. Its
 * pages are child activities held by the screen's localActivityManager and reached by tag through
 * Shown.child. Each page's data comes from the server answers that open() and settle wait for.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

@RunWith(RobolectricTestRunner.class)
public class GuildActivityTest {
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The guild screen as a guild list row opens it (AllGuildActivity.onItemClick). */
	GuildActivity openGuild(String id, String name) {
		// Jump id 1 leads to the guild screen. The extras give the guild's id and name, an empty
		// guild type, and enableTCodeSignIn set to false.
		Intent intent = AppBasic.getApp().getJumpIntent(1);
		intent.putExtra("_id", id);
		intent.putExtra("_name", name);
		intent.putExtra("guild_type", "");
		intent.putExtra("enableTCodeSignIn", false);
		return run.open(GuildActivity.class, intent);
	}

	@Test
	public void infoPageShowsTheGuildsNewsAndItsTabsAndTheVideoTabItsVideos() {
		// open() settles, so the info page's news list is filled before it is read.
		GuildActivity guild = openGuild("g1", "上海寻宝会");
		ShowGuildInfoActivity info = Shown.child(guild, "localActivityManager", "radio_guild");
		String shown = Shown.rows(info.findViewById(R.id.friends_listview));
		assertTrue(shown, shown.contains("周六下午外滩集合。") && shown.contains("静安书店加入公会。"));
		assertEquals(View.GONE, info.findViewById(R.id.show_guild_warning).getVisibility());
		assertEquals(View.VISIBLE, guild.findViewById(R.id.radio_comment).getVisibility());
		// the page started last (the comment page, added with the guild's data) is resumed with the screen
		assertTrue(((StoreCommentActivity) Shown.child(guild, "localActivityManager", "radio_comment")).isActivityResumed());

		// The video page is created by its radio click, and settle waits for its list request
		// before the page is read.
		guild.findViewById(R.id.radio_sign_video).performClick();
		run.settle();
		GuildVideoActivity videos = Shown.child(guild, "localActivityManager", "radio_video");
		shown = Shown.rows(videos.findViewById(R.id.list));
		assertTrue(shown, shown.contains("第一期 外滩寻宝") && shown.contains("第二期 书店谜题"));
		// closed, the screen and its pages leave no receiver registered
		assertEquals("[]", run.close(guild).toString());
	}
}
