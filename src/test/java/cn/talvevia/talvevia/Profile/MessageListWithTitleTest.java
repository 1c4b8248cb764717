/*
 * After a direct login, the message list screen is opened by its class alone. The test checks the
 * title bar's text, that the server's conversations fill the list, what the chat button starts and
 * that back closes the screen.
 */
package cn.talvevia.talvevia.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** No file of the app names this screen: it is opened as an outside caller would, by its class. */
@RunWith(RobolectricTestRunner.class)
public class MessageListWithTitleTest {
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
	public void titleBarListsTheConversationsStartsAChatAndGoesBack() {
		MessageListWithTitle screen = run.open(MessageListWithTitle.class);
		// The title comes from the personal_my_message_title string.
		assertEquals(screen.getString(R.string.personal_my_message_title), ((TextView) screen.findViewById(R.id.title)).getText().toString());
		// The conversations come from the run's server, so the list is not empty after opening.
		assertTrue(screen.getItems().size() > 0);

		// The dig_treasure button carries the initiate_chat label here. A click starts a chat with
		// "" as "hisFriend", because no friend has been chosen yet.
		Button chat = (Button) screen.findViewById(R.id.dig_treasure);
		assertEquals(screen.getString(R.string.initiate_chat), chat.getText().toString());
		chat.performClick();
		assertEquals("", shadowOf(screen).getNextStartedActivity().getStringExtra("hisFriend"));

		// The back button in the title bar finishes the screen.
		screen.findViewById(R.id.btn_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
