/*
 * Drives the chat screen the way a user reaches it. Each test logs in as alice and taps the first
 * conversation row in the message list to open MessageDetailListActivity. It then sends text, a
 * sticker or a bag item, and checks both the list the screen shows and the newest record that
 * CityConfig's message service returns. openNewestChat and sendInNewestChat share the opening
 * path, so a change to how the list opens a chat affects every test here.
 */
package com.melvetra.HunterCommon.Profile.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.talvevia.talvevia.AppRun;

import com.melvetra.HunterCommon.ActionNames;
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
import th.ellazo.service2.dto.MessageDto;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailListActivityTest {
	/**
	 * Created in login and stopped in stop, so each test starts with a fresh app and no screens
	 * carried over.
	 */
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// The login comes before any screen opens, so every request those screens make uses
		// alice's session.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	/** The newest conversation (Bob's in the seeded world), opened by tapping its row in the message list. */
	private MessageDetailListActivity openNewestChat() {
		MessageListActivity messages = run.open(MessageListActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.list);
		// The first data row comes after any header views, so its position equals the header
		// count, for example 1 when there is one header.
		int row = list.getHeaderViewsCount();
		// The row view is built from the adapter so the click carries a real view, as a tap would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
		// run.next returns the activity that messages started, and the cast expects it to be the
		// chat screen.
		return (MessageDetailListActivity) run.next(messages);
	}

	@Test
	public void sentTextIsAppendedAfterTheConversation() {
		MessageDetailListActivity chat = openNewestChat();
		// The chat starts with exactly one message, which is why the size 2 asserted below means
		// one message was appended.
		assertEquals("周末一起去外滩？", chat.getItems().get(0).content);

		((EditText) chat.findViewById(R.id.contentView)).setText("  好啊  ");
		chat.findViewById(R.id.send_comment).performClick();
		// settle lets the send request and the list update finish before getItems is read.
		run.settle();

		List<MessageDto> shown = chat.getItems();
		assertEquals(2, shown.size());
		// The surrounding spaces must be trimmed, both in the shown item and in the stored record.
		assertEquals("好啊", shown.get(1).content);
		assertTrue(shown.get(1).isMe);
		assertEquals("好啊", CityConfig.getMessage().listMessages(0, "").records.get(0).content);
	}

	/** Sends the text in the newest conversation; the newest message the list then has. */
	private String sendInNewestChat(String text) {
		MessageDetailListActivity chat = openNewestChat();
		((EditText) chat.findViewById(R.id.contentView)).setText(text);
		chat.findViewById(R.id.send_comment).performClick();
		run.settle();
		// This reads the server's newest record rather than the screen, so callers check where the
		// message went, not only that it was drawn.
		return CityConfig.getMessage().listMessages(0, "").records.get(0).content;
	}

	@Test
	public void chatWhoseLastMessageIsOwnIsReopenedWithThePartner() {
		// Alice's own message to p2 becomes the newest one, so the chat opened next must still
		// address p2 for the reply to be stored.
		CityConfig.getMessage().sendMessage("p2", "好啊", 0);
		assertEquals("几点？", sendInNewestChat("几点？"));
	}

	@Test
	public void groupChatOpenedFromTheListSendsToTheGroup() {
		// The group message makes the group conversation the newest row, so the text has to be
		// sent through the group.
		CityConfig.getMessageGroup().sendGroupMessage("grp1", "集合啦", "");
		assertEquals("出发", sendInNewestChat("出发"));
	}

	@Test
	public void blankTextIsNotSentAndAsksForText() {
		MessageDetailListActivity chat = openNewestChat();

		EditText input = (EditText) chat.findViewById(R.id.contentView);
		input.setText("   ");
		chat.findViewById(R.id.send_comment).performClick();
		run.settle();

		// A blank input sends nothing; instead the hint is replaced with the no_msg_data text.
		assertEquals(chat.getString(R.string.no_msg_data), input.getHint().toString());
		assertEquals(1, chat.getItems().size());
		// The newest stored record is still the opening message, which shows that no request was
		// stored.
		assertEquals("周末一起去外滩？", CityConfig.getMessage().listMessages(0, "").records.get(0).content);
	}

	@Test
	public void tappedStickerIsSentAsItsFaceText() {
		MessageDetailListActivity chat = openNewestChat();

		chat.findViewById(R.id.send_face).performClick();
		// Clicking send_face shows the sticker grids; the test taps the first cell of the first
		// grid.
		GridView faces = chat.faceGridViews.get(0);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		run.settle();

		// The sticker is sent as its faceNames1 name, which appears in both the last shown item
		// and the stored record.
		assertEquals(chat.faceNames1[0], chat.getLastItem().content);
		assertEquals(chat.faceNames1[0], CityConfig.getMessage().listMessages(0, "").records.get(0).content);
	}

	@Test
	public void itemChosenFromTheBagIsSentToTheFriend() {
		MessageDetailListActivity chat = openNewestChat();

		chat.findViewById(R.id.add_item_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.send_treasure).performClick();
		// Robolectric records the start of the picker without launching it, so the intent is
		// opened here by hand with run.open.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		SelectItemListActivity select = run.open(SelectItemListActivity.class, pick);
		// what the bag's list broadcasts when the player picks 2 of the map pieces
		select.sendBroadcast(new Intent(ActionNames.SELECT_ITEM_RESULT).addCategory(Intent.CATEGORY_EMBED)
				.putExtra("_sub_view", "_item_result").putExtra("_item_result_num", 2).putExtra("_item_result_itemid", "i2"));
		run.settle();
		// The picker must finish on the broadcast, leaving its result code and intent ready to
		// hand back.
		assertTrue(select.isFinishing());
		// Hands the picker's result to chat, as the system would once the picker finishes.
		shadowOf(chat).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		run.settle();

		assertEquals(1, CityConfig.getPlayerBag().findItemsFiltered("is4", null).get(0).count);
		// The chat's last message carries the item with count 2, the number taken from the
		// broadcast; the is4 bag entry is expected to be down to 1.
		assertEquals(2, chat.getLastItem().items.get(0).count);
	}
}
