/*
 * Lets the web page pay for an order or recharge an amount through PaymentManager, optionally with
 * a payment method chosen by name. Each request wraps the page's callback name in its own
 * ChargeResult. That object runs callback(true) on completion and callback(false) on error or
 * cancel. A null callback name means no script is run.
 */
package com.melvetra.HunterCommon.WebInterface.Actions;

import android.content.Intent;

import com.melvetra.HunterCommon.Third.Payment.PaymentManager;
import com.melvetra.HunterCommon.WebInterface.Common.WebHomeAction;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.interfaces.ResultCallback;

/**
 * 在线支付对象
 */
public class OnlinePay implements WebHomeAction {

	WebHomeActivity webHome;
	public OnlinePay(WebHomeActivity webHome)
	{
		this.webHome = webHome;
	}
	@Override
	public String getClassFullName() {
		return "OnlinePay";
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityExit() {

	}
	
	/**
	 * 支付
	 * @param orderId
	 * @param callback
	 */
	public void pay(String orderId,final String callback){
		
		PaymentManager.getInstance().startNormalPayment(webHome, orderId, new ChargeResult(callback));
	}
	/**
	 * 支付
	 * @param pmName
	 * @param orderId
	 * @param callback
	 */
	public void pay(String pmName,String orderId,final String callback){
			
		// The payment method is looked up from pmName through findPaymentByName and passed along
		// with the order.
		PaymentManager.getInstance().startNormalPayment(webHome, orderId, new ChargeResult(callback), PaymentManager.getInstance().findPaymentByName(pmName));
	}
	/**
	 * 充值
	 * @param amount
	 * @param callback
	 */
	public void charge(String amount,final String callback){

		PaymentManager.getInstance().startRecharge(webHome,amount, new ChargeResult(callback));
	}
	
	/**
	 * 充值
	 * @param pmName
	 * @param amount
	 * @param callback
	 */
	public void charge(String pmName,String amount,final String callback){

		PaymentManager.getInstance().startRecharge(webHome,amount, new ChargeResult(callback),PaymentManager.getInstance().findPaymentByName(pmName));
	}
	/**
	 * Holds one callback name per request, so each request answers its own page callback.
	 */
	class ChargeResult implements ResultCallback{
		String callback;
		ChargeResult(String callback){
			this.callback = callback;
		}
		@Override
		public void onCompleted(Object msg) {
			if(callback!=null)
			{
				webHome.excCallback(callback+"(true)");
			}
		}
		@Override
		public void onError(Object msg) {
			if(callback!=null)
			{
				webHome.excCallback(callback+"(false)");
			}
		}
		@Override
		public void onCancel(Object msg) {
			if(callback!=null)
			{
				webHome.excCallback(callback+"(false)");
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 1001 are handed to onNewIntent, which does nothing here.
		if(requestCode == 1001){
			onNewIntent(data);
		}
	}
	@Override
	public void onNewIntent(Intent intent) {
		
	}
}
