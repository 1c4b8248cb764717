/*
 * The player is logged in directly, and the share screen is then opened with its "msg" extra, as
 * an outside app would open it. Sharing happens while the screen opens, without any click. The
 * test reads the success dialog that results, and the dialog's right button closes the screen.
 */
package cn.talvevia.talvevia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

/** No file of the app names this screen: it is opened as an outside caller would, with its "msg" extra. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageActivityTest {
	private AppRun run;

	@Before
	public void login() throws Exception {
		run = new AppRun();
		// The login runs before the screen opens, so the share runs in a signed-in session.
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
	}

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void sharesTheMessageToWeiboAndClosesOnOk() {
		ShareMessageActivity share = run.open(ShareMessageActivity.class,
				new Intent(run.app, ShareMessageActivity.class).putExtra("msg", "我在外滩挖到了宝"));

		// Because the share completes inside run.open, the latest dialog is already the result.
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(share.getString(R.string.share_to_weibo_success),
				((TextView) done.findViewById(R.id.message)).getText().toString());
		done.findViewById(R.id.right).performClick();
		assertTrue(share.isFinishing());
	}
}
