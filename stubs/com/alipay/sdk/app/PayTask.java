// Stand-in for the AliPay SDK: hands an order to the AliPay app; there is none, so it answers unpaid (resultStatus 6001, cancelled) unless a test's own call sets it paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	/** For tests only: makes the payment answer paid (true) or unpaid (false). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * The activity is ignored, while AliPay's PayTask uses it to show its payment pages.
	 */
	public PayTask(Activity activity) {
	}

	/** Pays the order (blocks; call it off the main thread) and answers "resultStatus={...};memo={...};result={...}". */
	public String pay(String orderInfo) {
		if (paid && orderInfo != null && orderInfo.length() > 0)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={cancelled};result={}";
	}
}
