/*
 * Result of submitting an order: id, content and the channel's keys. PaymentType names the two
 * channels as plain string constants.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

/**
 * An order submitted for payment: its id and what the payment channel needs.
 */
public class SubmitPaymentDto extends Dto
{
	public static class PaymentType
	{
		public static final String UnionPay = "UnionPay";
		public static final String WeChatPay = "WeChatPay";
	}

	public String id;
	public String content;
	public String appkey;
	public String appsecret;
	public String partnerkey;
}
