package com.melvetra.HunterCommon.Game;

import android.app.Activity;
import android.content.Intent;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.RealTabs;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Activities.ActivitiesMainActiviy;
import com.melvetra.HunterCommon.Cricle.PersonalMainActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class})
public class ExploreT11Test {
	private AppRun run;
	File dir = new File("/tmp/t11a/explore");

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
	public void personal() throws Exception {
		PersonalMainActivity p = run.open(PersonalMainActivity.class, AppBasic.getApp().getJumpIntent(4));
		AppRun.dump(p, dir, "personal");
		p.findViewById(R.id.radio_egg).performClick();
		run.settle();
		AppRun.dump(p, dir, "personal_egg");
	}

	@Test
	public void activities() throws Exception {
		ActivitiesMainActiviy a = run.open(ActivitiesMainActiviy.class, AppBasic.getApp().getJumpIntent(25).putExtra("_id", "act1"));
		AppRun.dump(a, dir, "act");
		a.findViewById(R.id.radio_sign).performClick();
		run.settle();
		AppRun.dump(a, dir, "act_sign");
		a.findViewById(R.id.right).performClick();
		run.settle();
		AppRun.dump(a, dir, "act_signed");
		a.findViewById(R.id.radio_comment).performClick();
		run.settle();
		AppRun.dump(a, dir, "act_comment");
	}

	@Test
	public void game() throws Exception {
		GameActivity g = run.open(GameActivity.class, new Intent(run.app, GameActivity.class).putExtra("_id", "game1").putExtra("_name", "寻宝消消乐"));
		AppRun.dump(g, dir, "game");
		g.findViewById(R.id.radio_game_ranking).performClick();
		run.settle();
		AppRun.dump(g, dir, "game_rank");
		g.findViewById(R.id.radio_game_comment).performClick();
		run.settle();
		AppRun.dump(g, dir, "game_comment");
		g.findViewById(R.id.right).performClick();
		Activity next = run.next(g);
		AppRun.dump(next, dir, "game_write");
	}
}
