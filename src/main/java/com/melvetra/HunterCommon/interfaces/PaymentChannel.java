package com.melvetra.HunterCommon.interfaces;

import android.app.Activity;

import th.ellazo.service2.dto.SubmitPaymentDto;

/**
 * @DESC 支付配置接口
 * 
 */
public interface PaymentChannel {

	/**
	 * 获取支付渠道ID
	 */
	public int getChannelId();

	/**
	 * 获取支付渠道的名称
	 */
	public String getChannelName();

	/**
	 * 调用第三方支付
	 * @param context   要跳转的上下文
	 * @param payment   提交的支付方式数据
	 * @param callback  支付的回调结果
	 */
	public void pay(Activity context, SubmitPaymentDto payment, ResultCallback callback);
}
