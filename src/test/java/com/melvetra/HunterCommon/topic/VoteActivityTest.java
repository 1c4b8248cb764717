/*
 * Opens the vote screen for vote v1 through the app's jump intent 35 as a logged-in user. It then
 * votes for the first option and checks the count both in CityConfig's vote data and on screen.
 * Each test gets a fresh AppRun, logged in before it and stopped after it.
 */
package com.melvetra.HunterCommon.topic;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.ellazo.service2.CityConfig;

@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void voteIsCountedAndTheResultShows() {
		VoteActivity vote = run.open(VoteActivity.class, AppBasic.getApp().getJumpIntent(35).putExtra("_id", "v1"));
		LinearLayout options = (LinearLayout) vote.findViewById(R.id.layout_vote_progress);
		// Before any vote, the first option's count label is empty.
		assertEquals("", ((TextView) options.getChildAt(0).findViewById(R.id.tv_vote_number)).getText().toString());

		options.getChildAt(0).findViewById(R.id.btn_vote).performClick();
		// The vote's effects are checked only once the run has settled.
		run.settle();

		// The count is 13 after this single vote, read back through CityConfig's vote service.
		assertEquals(13, CityConfig.getVote().getVoteSpec("v1").options.get(0).votes);
		// The layout is looked up again, so the check reads what the screen shows after the vote
		// and not the reference held from before it.
		options = (LinearLayout) vote.findViewById(R.id.layout_vote_progress);
		assertEquals("13人", ((TextView) options.getChildAt(0).findViewById(R.id.tv_vote_number)).getText().toString());
	}
}
