/*
 * Robolectric tests of the guild main screen, each run signed in as alice and ending with the
 * AppRun stopped. The first test reads the rows of the all-guilds and my-guilds child screens,
 * which Shown fetches from the main screen's activityManager by tag, then taps a row to reach
 * GuildActivity. The second test opens the main screen straight on its my-guilds page and closes
 * it.
 */
package com.melvetra.HunterCommon.Guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvevia.talvevia.AppRun;

@RunWith(RobolectricTestRunner.class)
public class GuildMainActivityTest {
	AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// Every assertion on membership (上海寻宝会 listed under my guilds, 西湖茶友 not) depends on alice
		// being the signed-in player.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void allGuildsListedMineOnMyTabAndARowOpensTheGuild() {
		GuildMainActivity main = (GuildMainActivity) run.open(GuildMainActivity.class, AppBasic.getApp().getJumpIntent(5));
		AllGuildActivity all = Shown.child(main, "activityManager", "TAG_ALL_GUILD");
		String shown = Shown.rows(all.findViewById(R.id.store_task_listview));
		assertTrue(shown, shown.contains("上海寻宝会") && shown.contains("西湖茶友"));

		main.onClick(main.findViewById(R.id.my_guild));
		// The tab tap only queues work; settle lets it run before the my-guild child is looked up
		// and read.
		run.settle();
		MyGuildActivity mine = Shown.child(main, "activityManager", "TAG_MY_GUILD");
		shown = Shown.rows(mine.findViewById(R.id.gridView));
		assertTrue(shown, shown.contains("上海寻宝会"));
		assertFalse(shown, shown.contains("西湖茶友"));

		ListView list = (ListView) all.findViewById(R.id.store_task_listview);
		// The view argument is null and position and id are both 1; the assertions below tie that
		// row to guild g2, 西湖茶友.
		list.performItemClick(null, 1, 1);
		Activity guild = run.next(all);
		assertEquals(GuildActivity.class, guild.getClass());
		assertEquals("g2", guild.getIntent().getStringExtra("_id"));
		assertEquals("西湖茶友", ((android.widget.TextView) guild.findViewById(R.id.title_massage)).getText().toString());
	}

	@Test
	public void theMyGuildsEntryShowsMyGuildsAndTheClosedScreenLeavesNoReceiver() {
		GuildMainActivity main = (GuildMainActivity) run.open(GuildMainActivity.class,
				AppBasic.getApp().getJumpIntent(5).putExtra("_sub_id", GuildMainActivity.SUB_ID_MY));
		// Page index 1 of the pager is the my-guilds page that SUB_ID_MY is expected to select.
		assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.guild_viewpager)).getCurrentItem());
		// close returns what the screen left behind; its printed form must be the empty "[]".
		assertEquals("[]", run.close(main).toString());
	}
}
