/*
 * Chooses AliPay on the payment test screen and checks the recharge order the server recorded and
 * the toast the screen closes with. The AppRun is built inside the test rather than in a @Before
 * method, and @After stops it. The test sets no PayTask paid flag, so the screen reports a cancel
 * and the order stays Processing.
 */
package com.melvetra.HunterCommon.Third.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.util.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

/** The payment test screen: the order goes to the server, and the AliPay app (a stand-in here) answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class TestPayActivityTest {
	AppRun run;

	@After
	public void stop() {
		run.stop();
	}

	@Test
	public void orderSubmittedAndTheUnpaidAnswerShown() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		TestPayActivity pay = run.open(TestPayActivity.class);
		PopupDialog channels = (PopupDialog) ShadowDialog.getLatestDialog();
		channels.buttonViews.get(R.string.payment_name_alipay).performClick();
		// Settles at most five times, stopping early once the screen is finishing.
		for (int i = 0; i < 5 && !pay.isFinishing(); i++)
			run.settle();

		String payments = run.server.held("payments");
		// The record must hold the amount, the Recharge order type and the Processing state
		// together, and the assertion message prints the whole record on failure.
		assertTrue(payments, payments.contains("\"amount\":\"0.01\"") && payments.contains("\"orderType\":\"Recharge\"")
				&& payments.contains("\"paymentState\":\"Processing\""));
		assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}
}
