/*
 * Tests LoginActivity as it is reached from LoginCenter's login button. The type helper fills the
 * user and password fields and clicks login. The tests check that valid credentials store the
 * account, record Normal as the last login type, open MainActivity and finish the login screen.
 * They also check that a wrong password shows the server's own text and saves nothing, and that
 * empty fields are refused on the device without any login reaching the server.
 */
package com.melvetra.HunterCommon.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.Main.MainActivity;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private AppRun run;

	@Before
	public void start() throws Exception {
		run = new AppRun();
	}

	@After
	public void stop() {
		run.stop();
	}

	/** LoginCenter, as the splash opens it without an account; its login button opens this screen. */
	private LoginActivity openLogin() {
		LoginCenter center = run.open(LoginCenter.class);
		center.findViewById(R.id.login).performClick();
		// run.next returns the activity started by the given one, or null when none was started;
		// the refusal tests rely on that null.
		return (LoginActivity) run.next(center);
	}

	private static void type(Activity screen, String name, String password) {
		((EditText) screen.findViewById(R.id.user)).setText(name);
		((EditText) screen.findViewById(R.id.pwd)).setText(password);
		screen.findViewById(R.id.login).performClick();
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void nameAndPasswordLogInStoreTheAccountAndOpenTheMainScreen() {
		LoginActivity login = openLogin();
		type(login, "bob", "bob123");
		run.settle();

		assertTrue(run.next(login) instanceof MainActivity);
		assertTrue(login.isFinishing());
		// The stored account is read back from AppPrefs, the same place a later start would look.
		Credentials stored = (Credentials) AppPrefs.loadCredentials(login);
		assertEquals("bob", stored.getUsername());
		assertEquals("Normal", AppPrefs.getInfo(login, "last_login_type"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStoresNothing() {
		LoginActivity login = openLogin();
		type(login, "bob", "nope");
		run.settle();

		// The dialog shows the server's message unchanged.
		assertEquals("用户名或密码错误", dialogMessage());
		assertNull(run.next(login));
		assertFalse(login.isFinishing());
		// The password is still null, so a failed attempt saves no credentials.
		assertNull(AppPrefs.loadCredentials(login).getPassword());
	}

	@Test
	public void anEmptyFieldIsRefusedBeforeAnyRequest() {
		LoginActivity login = openLogin();
		type(login, "", "bob123");
		// No settle is needed: the empty-name refusal is raised by the click itself.
		assertEquals(login.getString(R.string.regist_name_wrong_empty), dialogMessage());

		type(login, "bob", "");
		run.settle();
		assertEquals(login.getString(R.string.regist_pwd_wrong_empty), dialogMessage());
		// The server's record of logins is still "[]", so neither empty-field case sent a request.
		assertEquals("[]", run.server.held("logins"));
		assertNull(run.next(login));
	}
}
