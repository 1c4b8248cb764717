/*
 * Registers through LoginCenter's register button in steps: first e-mail and password, then
 * nickname, then sex, each confirmed with btn_Right and then settled. A step that fails keeps its
 * own section shown with a message and leaves the next section hidden. A full run ends in a dialog
 * whose confirm opens MainActivity, stores the username and leaves the new player in the server's
 * held players data.
 */
package com.melvetra.HunterCommon.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		// No session is started, so registration runs logged out.
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** LoginCenter's register button opens the screen; e-mail and password are its first step. */
	private RegistActivity openRegister(String email, String password) {
		LoginCenter center = run.open(LoginCenter.class);
		center.findViewById(R.id.regist).performClick();
		RegistActivity regist = (RegistActivity) run.next(center);
		((EditText) regist.findViewById(R.id.email)).setText(email);
		((EditText) regist.findViewById(R.id.pwd)).setText(password);
		// The first step is confirmed here, so callers receive the screen either past step one or
		// held at it.
		confirm(regist);
		return regist;
	}

	private void confirm(RegistActivity regist) {
		regist.findViewById(R.id.btn_Right).performClick();
		run.settle();
	}

	@Test
	public void aNewAccountIsRegisteredStoredAndOpensTheMainScreen() {
		RegistActivity regist = openRegister("dave@example.com", "dave123");
		// Passing step one shows regist_detail, where the nickname is entered.
		assertEquals(View.VISIBLE, regist.findViewById(R.id.regist_detail).getVisibility());
		((EditText) regist.findViewById(R.id.name)).setText("Dave");
		confirm(regist);
		// A free nickname moves on to regist_sex.
		assertEquals(View.VISIBLE, regist.findViewById(R.id.regist_sex).getVisibility());
		regist.findViewById(R.id.male).performClick();
		confirm(regist);

		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", ((TextView) done.findViewById(R.id.message)).getText().toString());
		done.findViewById(R.id.right).performClick();
		// Confirming the success dialog starts MainActivity.
		assertTrue(run.next(regist) instanceof MainActivity);
		assertEquals("Dave", AppPrefs.loadCredentials(regist).getUsername());
		String players = run.server.held("players");
		// The held players data is read as JSON text, so the checks look for the nickname field
		// and the e-mail.
		assertTrue(players, players.contains("\"nickname\":\"Dave\"") && players.contains("dave@example.com"));
	}

	@Test
	public void aTakenEmailOrNicknameIsShownAndKeepsTheStep() {
		RegistActivity regist = openRegister("alice@example.com", "dave123");
		assertEquals(regist.getString(R.string.regist_email_exist_info),
				((TextView) regist.findViewById(R.id.regist_info)).getText().toString());
		// An e-mail that alice already uses is refused and regist_basic stays shown.
		assertEquals(View.VISIBLE, regist.findViewById(R.id.regist_basic).getVisibility());

		((EditText) regist.findViewById(R.id.email)).setText("dave@example.com");
		confirm(regist);
		((EditText) regist.findViewById(R.id.name)).setText("Bob");
		confirm(regist);
		// Bob is already taken, so the nickname step shows its error and regist_sex stays hidden.
		assertEquals("昵称已被使用", ((TextView) regist.findViewById(R.id.regist_name)).getText().toString());
		assertEquals(View.GONE, regist.findViewById(R.id.regist_sex).getVisibility());
		// Nothing is stored under the new e-mail after the failed step.
		assertFalse(run.server.held("players").contains("dave@example.com"));
	}

	@Test
	public void aShortPasswordIsRefusedBeforeAnyRequest() {
		RegistActivity regist = openRegister("dave@example.com", "abc");
		assertEquals(regist.getString(R.string.regist_pwd_wrong_length),
				((TextView) regist.findViewById(R.id.regist_info)).getText().toString());
		// A 3-character password is refused on the screen itself, so regist_detail never shows.
		assertEquals(View.GONE, regist.findViewById(R.id.regist_detail).getVisibility());
	}
}
