/*
 * Tests friend requests on the screen reached through the message list's request header. Passing
 * Carol's request makes her alice's friend and empties both the list and the pending count.
 * Ignoring it empties the list without creating a friendship. carolsRequest opens the screens in
 * order and returns the request screen through a one-slot array. It keeps the message list in a
 * field so a test can refresh that list afterwards.
 */
package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PlayerDto;

@RunWith(RobolectricTestRunner.class)
public class RequestMsgActivityTest {
	private AppRun run;
	/**
	 * Set by carolsRequest; it is only valid after that helper has run in the same test.
	 */
	private MessageListActivity messages;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** Carol's request row, on the screen opened from the message list's request header. */
	private View carolsRequest(RequestMsgActivity[] screen) {
		messages = run.open(MessageListActivity.class);
		// list_item_bg is the request header row; clicking it starts RequestMsgActivity.
		messages.findViewById(R.id.list_item_bg).performClick();
		screen[0] = (RequestMsgActivity) run.next(messages);
		ListView list = (ListView) screen[0].findViewById(R.id.re_msg_list);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Fails early if the first request row is not Carol's, so the later button clicks act on
		// the intended request.
		assertEquals("Carol", ((TextView) row.findViewById(R.id.name)).getText().toString());
		return row;
	}

	private boolean aliceHasFriend(String nickname) {
		// Looks through alice's friends by nickname; with no friends the loop never runs and false
		// is returned.
		for (PlayerDto friend : CityConfig.getFriend().listPlayers(null, null))
			if (nickname.equals(friend.nickname))
				return true;
		return false;
	}

	@Test
	public void passedRequestMakesFriendsAndLeavesTheList() {
		RequestMsgActivity[] screen = new RequestMsgActivity[1];
		carolsRequest(screen).findViewById(R.id.pass_btn).performClick();
		run.settle();

		assertTrue(aliceHasFriend("Carol"));
		assertEquals(0, screen[0].getItems().size());
		// The summary's data is the pending count as text, so "0" means no request remains.
		assertEquals("0", CityConfig.getMessage().getRequestMessageSummary().data);
		// back on the message list, its refresh takes the request header away
		messages.requestRefreshData();
		run.settle();
		// intro belongs to the request header, so it is no longer shown once the refreshed list
		// drops the header.
		assertFalse(messages.findViewById(R.id.intro).isShown());
	}

	@Test
	public void ignoredRequestLeavesTheListWithoutFriendship() {
		RequestMsgActivity[] screen = new RequestMsgActivity[1];
		carolsRequest(screen).findViewById(R.id.ignore_btn).performClick();
		run.settle();

		assertEquals(false, aliceHasFriend("Carol"));
		assertEquals(0, screen[0].getItems().size());
	}
}
