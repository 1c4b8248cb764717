/*
 * Tests a game's screen as a game news item opens it: the info tab, the friends and world ranking
 * tabs, the comment tab's write button, and the see-all link to the game's news. login logs in,
 * records the player's id, and stores the name and avatar in preferences. play logs in as another
 * player, starts the game and submits a score through the game API, and leaves that player logged
 * in. So the main player must play last or log in again before a screen opens.
 */
package com.melvetra.HunterCommon.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PostbarDto;

/** A game's screen, opened from a game news item: its news, its rankings and its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class GameActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// The id returned by the login is saved as the user id, so screens that read it from
		// preferences see this player.
		AppPrefs.setUserId(run.app, ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app)).data.id);
		// as the main screen's left frame stores them
		AppPrefs.setUserName(run.app, "Alice");
		AppPrefs.setUserAvatar(run.app, "noAvater");
	}

	void play(String name, String password, int score) {
		// The session switches to this player here and is not restored afterwards.
		ServerErrorHandler.login(name, password, DeviceInfo.collectClientInfo(run.app));
		ServerErrorHandler.getGameWs().startGame("game1");
		ServerErrorHandler.getGameWs().submitScore("game1", score);
	}

	@After
	public void stop() {
		run.stop();
	}

	/** As the game list's news item opens it. */
	GameActivity open() {
		return run.open(GameActivity.class,
				new Intent(run.app, GameActivity.class).putExtra("_id", "game1").putExtra("_name", "寻宝消消乐"));
	}

	@Test
	public void theSubmittedScoresAreRankedAmongFriendsAndTheWorld() {
		// the game itself (outside this app) reports each player's score through the game API;
		// Bob's best, 300, is the seeded world's
		play("carol", "carol123", 500);
		// The main player plays last, so the session is theirs again when the screen opens.
		play("alice", "alice123", 120);
		GameActivity game = open();
		GameMainInfoActivity info = (GameMainInfoActivity) game.getCurrentActivity();
		assertTrue(Shown.texts(info), Shown.texts(info).contains("寻宝消消乐"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.radio_game_ranking).getVisibility());

		game.findViewById(R.id.radio_game_ranking).performClick();
		run.settle();
		GameRankMainActivity ranks = (GameRankMainActivity) game.getCurrentActivity();
		FriendsRankingActivity friends = (FriendsRankingActivity) ranks.getCurrentActivity();
		// Friends ranking holds only friends and the player: the non-friend's 500 is absent, and
		// the rest are ordered by score from highest, 300 before 120.
		assertEquals("1. Bob|300|2. Alice|120|", Shown.rows(friends.findViewById(R.id.list)));

		ranks.findViewById(R.id.world_rank).performClick();
		run.settle();
		WorldRankingActivity world = (WorldRankingActivity) ranks.getCurrentActivity();
		// World ranking holds all three scores, numbered from 1 in the order 500, 300, 120.
		assertEquals("1. Carol|500|2. Bob|300|3. Alice|120|", Shown.rows(world.findViewById(R.id.list)));
	}

	@Test
	public void withoutScoresOfFriendsTheRankingSaysSo() {
		// Carol has no friends and has not played
		ServerErrorHandler.login("carol", "carol123", DeviceInfo.collectClientInfo(run.app));
		GameActivity game = open();
		game.findViewById(R.id.radio_game_ranking).performClick();
		run.settle();
		GameRankMainActivity ranks = (GameRankMainActivity) game.getCurrentActivity();
		FriendsRankingActivity friends = (FriendsRankingActivity) ranks.getCurrentActivity();
		assertEquals(0, friends.getItems().size());
		assertTrue(Shown.texts(friends).contains(friends.getString(R.string.friends_ranks_no_data)));
	}

	@Test
	public void aCommentIsWrittenFromTheCommentTabsButton() {
		GameActivity game = open();
		game.findViewById(R.id.radio_game_comment).performClick();
		run.settle();
		StoreCommentActivity comments = (StoreCommentActivity) game.getCurrentActivity();
		// The right button belongs to the host screen, so the write screen it starts is read from
		// the host.
		game.findViewById(R.id.right).performClick();
		GuildCommentReplyActvity write = (GuildCommentReplyActvity) run.next(game);
		((EditText) write.findViewById(R.id.edt_title)).setText("三连消");
		((EditText) write.findViewById(R.id.content)).setText("第三关怎么过");
		write.findViewById(R.id.btn_right).performClick();
		run.settle();

		assertTrue(write.isFinishing());
		// The first post listed under game1 is expected to be the one just written.
		PostbarDto post = CityConfig.getPostbar().listPosts("game1", 0, 0, null).get(0);
		assertEquals("三连消", post.title);
		String shown = Shown.rows(comments.findViewById(R.id.list));
		assertTrue(shown, shown.contains("三连消"));
	}

	@Test
	public void seeAllListsTheGamesNews() {
		GameActivity game = open();
		game.getCurrentActivity().findViewById(R.id.see_all).performClick();
		// a tab's screen starts others through its host
		GameMessageListActivity all = (GameMessageListActivity) run.next(game);
		assertTrue(Shown.texts(all), Shown.texts(all).contains("寻宝消消乐"));
		String shown = Shown.rows(all.findViewById(R.id.friends_listview));
		assertTrue(shown, shown.contains("寻宝消消乐开赛"));
	}
}
