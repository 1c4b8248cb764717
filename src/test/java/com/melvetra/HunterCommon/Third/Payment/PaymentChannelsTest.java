/*
 * Recharges through each payment channel of TestPayActivity and checks the toast the screen ends
 * on and the payment record the server holds. @Before logs in and opens the screen, which shows
 * its channel dialog, and choose presses one button of that dialog. The static paid flags of
 * PayTask and PluginHelper set what the AliPay and UnionPay side reports, and run.server.markPaid
 * sets what the server reports. Each test sets these before or right after choosing, and @After
 * resets the flags. waitForTheEnd keeps the run going until the screen closes, because the outcome
 * arrives through repeated polls.
 */
package com.melvetra.HunterCommon.Third.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Third.Payment.UnionPay.UnionPayment;
import com.melvetra.HunterCommon.Third.Payment.WeiXinPay.WeiXinPayment;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.unionpay.upomp.lthj.util.PluginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvevia.talvevia.AppRun;
import cn.talvevia.talvevia.R;

/** The payment test screen's recharge through UnionPay, WeChat Pay and AliPay, and the server's word on it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentChannelsTest {
	AppRun run;
	TestPayActivity pay;

	@Before
	public void open() throws Exception {
		run = new AppRun();
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		pay = run.open(TestPayActivity.class);
	}

	@After
	public void stop() {
		// The flags are static, so one left set would carry into the next test in the same JVM.
		PayTask.setPaid(false);
		PluginHelper.setPaid(false);
		run.stop();
	}

	private void choose(int channel) {
		((PopupDialog) ShadowDialog.getLatestDialog()).buttonViews.get(channel).performClick();
		run.settle();
	}

	/** Runs the screen until it closes (the payment's state is polled once a second, up to ten times). */
	private void waitForTheEnd() throws InterruptedException {
		// Sleeps 200 ms between settles so that polls scheduled in real time can come due, and
		// gives up after 30 seconds; the callers then assert on whatever toast was shown.
		for (long end = System.currentTimeMillis() + 30000; !pay.isFinishing() && System.currentTimeMillis() < end;) {
			Thread.sleep(200);
			run.settle();
		}
	}

	/** UnionPay's plugin, opened by the payment screen, hands its result back to it as Android would. */
	private void unionPlugin() {
		Activity union = run.next(pay);
		assertTrue(union instanceof UnionPayment);
		// Peeks rather than takes the for-result request, so its intent can be paired with the
		// plugin's result afterwards.
		Intent request = shadowOf(union).peekNextStartedActivityForResult().intent;
		Activity plugin = run.next(union);
		// Returns the plugin's result code and data to UnionPayment as the result of that request.
		shadowOf(union).receiveResult(request, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		run.settle();
	}

	private String paymentId() {
		String payments = run.server.held("payments");
		// Takes the first "id" value in the held payments JSON. The start skips the six characters
		// of "id":" and the end is the next quote followed by a comma, so {"id":"p1","amount":...}
		// gives p1.
		return payments.substring(payments.indexOf("\"id\":\"") + 6, payments.indexOf("\",", payments.indexOf("\"id\":\"")));
	}

	@Test
	public void unionPayPaidAndConfirmedByTheServerCompletes() throws Exception {
		PluginHelper.setPaid(true);
		choose(R.string.payment_name_unionpay);
		unionPlugin();
		// The server learns the payment is paid only after the plugin has answered.
		run.server.markPaid(paymentId());
		waitForTheEnd();

		assertEquals(pay.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
		assertTrue(run.server.held("payments").contains("\"paymentType\":\"UnionPay\""));
	}

	@Test
	public void unionPayLeftUnpaidIsCancelled() throws Exception {
		choose(R.string.payment_name_unionpay);
		unionPlugin();
		waitForTheEnd();

		assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
		// With no paid flag and no markPaid, the record stays Processing and the screen reports a
		// cancel.
		assertTrue(run.server.held("payments").contains("\"paymentState\":\"Processing\""));
	}

	@Test
	public void aliPaySaysPaidButTheServerKeepsItProcessing() throws Exception {
		PayTask.setPaid(true);
		choose(R.string.payment_name_alipay);
		waitForTheEnd();

		// The SDK's success is not enough: the server still holds Processing, so the screen
		// reports a failure.
		assertEquals(pay.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(run.server.held("payments").contains("\"paymentState\":\"Processing\""));
	}

	@Test
	public void weiXinPayGetsTheServersOrderAndKeysAndWeChatLeavesItUnpaid() throws Exception {
		choose(R.string.payment_name_weixinpay);

		Intent wechat = shadowOf(pay).getNextStartedActivity();
		assertEquals(WeiXinPayment.class.getName(), wechat.getComponent().getClassName());
		String payments = run.server.held("payments");
		assertTrue(payments, payments.contains("\"paymentType\":\"WeChatPay\"") && payments.contains("\"amount\":\"0.01\""));
		// The order content passed on carries the server's payment id, the amount and the type,
		// joined as query parameters.
		assertEquals("orderId=" + paymentId() + "&amount=0.01&type=WeChatPay", wechat.getStringExtra("content"));
		assertEquals("wx-appkey", wechat.getStringExtra("appkey"));

		// its access token and prepay id from WeChat's API host, then the SDK, whose answer Android hands the single-top screen
		WeiXinPayment weixin = run.open(WeiXinPayment.class, wechat);
		Intent answer = null;
		// The settle sits in the loop's update step, so each miss lets more work run before the
		// next check, for up to ten seconds.
		for (long end = System.currentTimeMillis() + 10000; answer == null && System.currentTimeMillis() < end; run.settle())
			answer = shadowOf(weixin).getNextStartedActivity();
		// Delivers the SDK's answer to the open WeiXinPayment.
		weixin.onNewIntent(answer);
		waitForTheEnd();
		assertEquals(pay.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
		assertTrue(weixin.isFinishing());
	}
}
