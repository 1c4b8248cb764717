package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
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
	public void conversationsAndPendingRequestsShow() {
		MessageListActivity screen = run.open(MessageListActivity.class);

		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, screen.getItems().size());
		assertEquals("Bob", screen.getItems().get(0).sender);
	}
}
