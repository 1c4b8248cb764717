/*
 * Tests a group chat and its info screen for group grp1, logged in as alice (p1). openGroupChat
 * builds the intent a group row in the message list uses. openInfo goes through the chat's menu
 * dialog to GroupMessageInfoActivity. memberIds reads the group from the server and lists each
 * entry's receiverId. The tests cover sending text to the group, removing a member in delete mode,
 * quitting, renaming with trimming and a blank refused, and inviting a friend through
 * SelectMemberActivity.
 */
package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.ellazo.ApiError;
import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.MessageDto;

@RunWith(RobolectricTestRunner.class)
public class GroupMessageInfoActivityTest {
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

	/** The group chat as the message list opens a group row. */
	private MessageDetailListActivity openGroupChat() {
		return run.open(MessageDetailListActivity.class, new Intent(run.app, MessageDetailListActivity.class)
				.putExtra("_id", "grp1").putExtra("_isGroupMessage", true).putExtra("_message_chat_id", "grp1")
				.putExtra("sender", "外滩小分队"));
	}

	/** The group's info screen, opened from the group chat's menu. */
	private GroupMessageInfoActivity openInfo() {
		MessageDetailListActivity chat = openGroupChat();
		// The add button opens a dialog whose group-info item starts the info screen, which
		// run.next then returns.
		chat.findViewById(R.id.add_item_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.msg_group_info).performClick();
		return (GroupMessageInfoActivity) run.next(chat);
	}

	private List<String> memberIds() {
		// Each MessageDto returned here stands for one member, and its receiverId is that member's
		// player id.
		List<MessageDto> members = CityConfig.getMessageGroup().getGroupMessages("grp1");
		java.util.ArrayList<String> ids = new java.util.ArrayList<>();
		for (MessageDto m : members)
			ids.add(m.receiverId);
		return ids;
	}

	@Test
	public void textInTheGroupChatGoesToTheGroup() {
		MessageDetailListActivity chat = openGroupChat();
		((EditText) chat.findViewById(R.id.contentView)).setText("集合啦");
		chat.findViewById(R.id.send_comment).performClick();
		run.settle();

		assertEquals("集合啦", chat.getLastItem().content);
		// The text must be both the chat's last item and the first record the server returns for
		// the group.
		assertEquals("集合啦", CityConfig.getMessageGroup().listGroupMessages("grp1", null, null).records.get(0).content);
	}

	@Test
	public void ownerSeesMembersAndRemovesOne() {
		GroupMessageInfoActivity info = openInfo();
		assertEquals(4, info.members.size()); // Alice, Bob, the add and the delete items
		assertEquals("外滩小分队", ((android.widget.TextView) info.findViewById(R.id.group_name)).getText().toString());

		GridView grid = (GridView) info.findViewById(R.id.friends_icons);
		grid.performItemClick(null, 3, 0); // the delete item: delete mode
		// Bob's place depends on whether Alice is listed first: 1 if she is, else 0. Clicking him
		// in delete mode removes him and leaves only p1.
		int bob = info.members.get(0).isMe ? 1 : 0;
		grid.performItemClick(null, bob, 0);
		run.settle();

		assertEquals(List.of("p1"), memberIds());
	}

	@Test
	public void quitConfirmedLeavesTheGroup() {
		GroupMessageInfoActivity info = openInfo();
		info.findViewById(R.id.receive).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		run.settle();

		// After quitting, the caller gets result code 9, and the server then refuses to read grp1
		// for alice, throwing FailException.
		assertEquals(9, shadowOf(info).getResultCode());
		assertThrows(ApiError.FailException.class, () -> CityConfig.getMessageGroup().getGroupMessages("grp1"));
	}

	@Test
	public void renamedGroupIsSavedAndBlankNameRefused() {
		GroupMessageInfoActivity info = openInfo();
		info.findViewById(R.id.btn_group_name).performClick();
		GroupTopicTitleActivity title = (GroupTopicTitleActivity) run.next(info);
		EditText name = (EditText) title.findViewById(R.id.group_name);

		// A name of only spaces is refused, so the title screen stays open.
		name.setText("   ");
		title.findViewById(R.id.btn_right).performClick();
		run.settle();
		assertEquals(false, title.isFinishing());

		name.setText(" 寻宝二队 ");
		title.findViewById(R.id.btn_right).performClick();
		run.settle();
		// The padded name is saved trimmed, both in the result's sender extra and as the group's
		// topic on the server.
		assertEquals("寻宝二队", shadowOf(title).getResultIntent().getStringExtra("sender"));
		assertEquals("寻宝二队", CityConfig.getMessageGroup().getGroupMessages("grp1").get(0).topic);
	}

	@Test
	public void friendPickedFromTheAddItemIsInvited() {
		// Removing p2 first leaves Alice alone, so the add item is at position 1 and Bob can be
		// invited.
		CityConfig.getMessageGroup().removeGroupMembers("grp1", "p2");
		GroupMessageInfoActivity info = openInfo();
		GridView grid = (GridView) info.findViewById(R.id.friends_icons);
		grid.performItemClick(null, 1, 0); // the add item after Alice
		SelectMemberActivity select = (SelectMemberActivity) run.next(info);

		ListView friends = (ListView) select.findViewById(R.id.friends_listview);
		// Rows start after the header views, so the first friend is at the header count. Its view
		// is built and passed so the click handler gets a real row.
		int row = friends.getHeaderViewsCount();
		assertEquals("Bob", select.getItems().get(0).nickname);
		friends.performItemClick(friends.getAdapter().getView(row, null, friends), row, 0);
		select.findViewById(R.id.btn_right).performClick();
		run.settle();

		assertTrue(select.isFinishing());
		// After confirming, the server lists alice and then Bob, p1 before p2.
		assertEquals(List.of("p1", "p2"), memberIds());
	}
}
