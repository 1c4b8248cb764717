/*
 * Checks the message list as alice. The first conversation row shows the partner, the last text
 * and an unread mark, and the request header shows with its pending count. A long-press delete,
 * once confirmed, empties both the server's conversation list and the screen. Each test gets a
 * fresh AppRun and login, and settle runs the queued work after the clicks before anything is
 * asserted.
 */
package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import th.ellazo.service2.CityConfig;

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
	public void conversationsUnreadAndPendingRequestsShow() {
		MessageListActivity screen = run.open(MessageListActivity.class);

		ListView list = (ListView) screen.findViewById(R.id.list);
		// The first data row comes after any headers, so its position equals the header count.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
		assertEquals("周末一起去外滩？", ((TextView) row.findViewById(R.id.intro)).getText().toString());
		// A visible isRead view marks the conversation as having an unread message.
		assertEquals(View.VISIBLE, row.findViewById(R.id.isRead).getVisibility());
		View requests = screen.findViewById(R.id.layout_request_label);
		assertEquals(View.VISIBLE, requests.getVisibility());
		// The request header's intro text carries the pending request count, 1 here.
		assertTrue(((TextView) screen.findViewById(R.id.intro)).getText().toString().contains("1"));
	}

	@Test
	public void longPressDeleteConfirmedRemovesTheConversation() {
		MessageListActivity screen = run.open(MessageListActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);

		int position = list.getHeaderViewsCount();
		// The listener is called directly with a null view, so the screen has to act on the
		// position alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		// Clicking del_item in the long-press dialog opens a second dialog to confirm, so the
		// latest dialog is fetched again.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_item).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.right).performClick();
		run.settle();

		// Zero records afterwards means the deleted conversation was the only one.
		assertEquals(0, CityConfig.getMessage().listMessages(0, "").records.size());
		assertEquals(0, screen.getItems().size());
	}
}
