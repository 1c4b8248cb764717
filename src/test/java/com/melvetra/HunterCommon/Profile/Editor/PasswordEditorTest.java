/*
 * Drives the password editor against the app's test server. Setup stores alice's account and logs
 * her in before opening the editor. Each check fills the three fields through submit, which clicks
 * confirm and settles before anything is read. Success is judged by the screen finishing, by the
 * saved credentials and by a fresh login with the new password. Refusals are judged by the latest
 * dialog's text and by unchanged credentials.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvevia.talvevia.AppRun;

/** Changing the password, as the profile page's password row opens it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordEditorTest {
	private AppRun run;
	private PasswordEditor editor;

	@Before
	public void open() throws Exception {
		run = new AppRun();
		// Stored before the editor opens so the saved password has a known starting value,
		// alice123, which the refusal test expects to survive.
		run.storeAccount("alice", "alice123");
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		editor = run.open(PasswordEditor.class);
	}

	@After
	public void stop() {
		run.stop();
	}

	private void submit(String old, String password, String confirm) {
		editor.oldPwdEdit.setText(old);
		editor.newPwdEdit.setText(password);
		editor.confirmPwdEdit.setText(confirm);
		editor.confirmButton.performClick();
		// Settling lets the editor's server call and the dialog it raises complete before a test
		// inspects them.
		run.settle();
	}

	private String dialogMessage() {
		// Reads whichever dialog was shown last, so each call must come right after the submit
		// that raised it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void passwordIsChangedAndKept() {
		editor.oldPwdEdit.setText("alice123");
		editor.newPwdEdit.setText("secret9");
		// Confirm waits for all three fields.
		assertFalse(editor.confirmButton.isEnabled());
		submit("alice123", "secret9", "secret9");

		assertTrue(editor.isFinishing());
		assertEquals("secret9", AppPrefs.loadCredentials(editor).getPassword());
		// A second server login with secret9 shows the change reached the server and not only the
		// local prefs.
		assertEquals("Alice", ServerErrorHandler.login("alice", "secret9", DeviceInfo.collectClientInfo(run.app)).data.nickname);
	}

	@Test
	public void theEditorAndTheServerRefuseBadInput() {
		// Three refusals in order: a confirm that differs, a three-character password that gets
		// the length message, then a wrong old password whose message comes from the server. Each
		// submit replaces the dialog, so every assertion reads the newest one.
		submit("alice123", "secret9", "secret8");
		assertEquals(editor.getString(R.string.regist_pwd_not_match), dialogMessage());
		submit("alice123", "abc", "abc");
		assertEquals(editor.getString(R.string.regist_pwd_wrong_length), dialogMessage());
		submit("wrong12", "secret9", "secret9");
		assertEquals("原密码不正确", dialogMessage());

		assertFalse(editor.isFinishing());
		assertEquals("alice123", AppPrefs.loadCredentials(editor).getPassword());
	}
}
