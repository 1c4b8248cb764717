/*
 * Tests the friends screen and the add-friend flow against the test server, starting as alice. The
 * friends list is checked for search filtering and for deleting through the long-press menu and
 * its confirm dialog. The add flow searches for a player, checks that a row tap opens that
 * player's profile and that the row's add button sends a request. It then switches the session to
 * carol to accept the request and back to alice to see the new friend. Each call to login changes
 * the session, so server calls after it act as that player.
 */
package com.melvetra.HunterCommon.Profile.Friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PlayerDto;

/** The friends list, deleting a friend, and finding, adding and being accepted by a new one. */
@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		login("alice", "alice123");
	}

	@After
	public void stop() {
		run.stop();
	}

	private void login(String name, String password) {
		ServerErrorHandler.login(name, password, DeviceInfo.collectClientInfo(run.app));
	}

	/**
	 * Maps players to nicknames, keeping order, so assertions compare plain lists.
	 */
	private static List<String> names(List<PlayerDto> players) {
		List<String> names = new ArrayList<String>();
		for (PlayerDto player : players)
			names.add(player.nickname);
		return names;
	}

	/** Types into a field as the player does, the field having the focus (Robolectric's activity keeps its own). */
	private static void type(Activity activity, EditText field, String text) {
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	private FriendsActivity openFriends() {
		// Opens through the app's own jump intent, so any extras that intent carries are present
		// as in real use.
		return (FriendsActivity) run.open(FriendsActivity.class, AppBasic.getApp().getJumpIntent(38));
	}

	@Test
	public void friendsListFiltersAndDeletesAFriend() {
		FriendsActivity friends = openFriends();
		assertEquals(List.of("Bob"), names(friends.getItems()));
		// "zz" matches no friend and empties the list. Clearing the field brings Bob back, so
		// filtering only hides rows. Each change is settled so the filter runs before the check.
		type(friends, friends.searchInput, "zz");
		run.settle();
		assertEquals(List.of(), names(friends.getItems()));
		type(friends, friends.searchInput, "");
		run.settle();
		assertEquals(List.of("Bob"), names(friends.getItems()));

		ListView list = (ListView) friends.findViewById(R.id.friends_listview);
		// Calls the long-click listener directly for row 0, Bob. Its menu's delete item opens a
		// confirm dialog, and the right button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		// Both the server's list and the screen's list must be empty, so the screen has to refresh
		// itself after deleting.
		assertEquals(List.of(), names(CityConfig.getFriend().listPlayers(null, null)));
		assertEquals(List.of(), names(friends.getItems()));
	}

	@Test
	public void aPlayerIsFoundAddedAndAccepts() {
		FriendsActivity friends = openFriends();
		friends.findViewById(R.id.btn_add_friends).performClick();
		AddFriendsActicity add = (AddFriendsActicity) run.next(friends);
		type(add, add.searchInput, "Carol");
		run.settle();
		assertEquals(List.of("Carol"), names(add.getItems()));

		ListView list = (ListView) add.findViewById(R.id.friends_listview);
		// A plain row tap is expected to start ProfileMain for p3 with my_info set to
		// friends_info. Robolectric only records the started intent here.
		list.performItemClick(null, 0, 0);
		Intent profile = shadowOf(add).getNextStartedActivity();
		assertEquals(ProfileMain.class.getName(), profile.getComponent().getClassName());
		assertEquals("p3", profile.getStringExtra("_id"));
		assertEquals("friends_info", profile.getStringExtra("my_info"));

		// The add button is reached by building row 0's view through the adapter, because an item
		// click does not press buttons inside the row.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_add_friends).performClick();
		run.settle();
		assertEquals(add.getString(R.string.request_freind_sent),
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

		// Carol passes the request, as her request list does.
		login("carol", "carol123");
		// Page 0's first record is expected to be alice's request (p1). It is marked read before
		// its chat is accepted.
		MessageDto request = CityConfig.getMessage().listRequestMessages(0).records.get(0);
		assertEquals("p1", request.senderId);
		CityConfig.getMessage().readMessage(request.id);
		CityConfig.getMessage().acceptChats(request.chatId);
		login("alice", "alice123");
		// Reopened as alice, the list holds both friends, Bob before Carol.
		assertEquals(List.of("Bob", "Carol"), names(openFriends().getItems()));
	}
}
