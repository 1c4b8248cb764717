/*
 * Opens the topic list as a logged-in user with the share extra set, checks its rows and their
 * order, then taps one row and checks the topic screen the tap starts. Each test gets a fresh
 * AppRun, logged in before it and stopped after it.
 */
package com.melvetra.HunterCommon.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.Guild.Shown;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list of topics; nothing in the app starts it, so it is opened by its class with the flag it reads. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		// The run has to exist first, because the login below takes its client info from run.app.
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void theTopicsAreListedNewestFirstAndOneOpensWithItsShareButton() {
		TopicListActivity list = run.open(TopicListActivity.class,
				new Intent(run.app, TopicListActivity.class).putExtra("share", true));
		ListView rows = (ListView) list.findViewById(R.id.list);
		// Each row gives three texts, each followed by |, and the row with the later date must
		// come first.
		assertEquals("西湖茶会|2025-01-08|和茶友一起喝茶寻宝。|外滩寻宝季|2025-01-01|在外滩一带寻找藏宝图残片。|", Shown.rows(rows));

		// Index 1 is the second row, whose topic id t1 is checked below; getChildAt only reaches
		// rows already laid out.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The cast fails unless the click started a TopicActivity.
		TopicActivity topic = (TopicActivity) run.next(list);
		assertEquals("t1", topic.getIntent().getStringExtra("_id"));
		assertTrue(Shown.texts(topic).contains("外滩寻宝季"));
		// Checks that the share flag given to the list carries on to the topic it opens.
		assertEquals(View.VISIBLE, topic.findViewById(R.id.btn_share).getVisibility());
	}
}
