/*
 * Payment-state constants Processing, PaySuccess and PayFailure, each final and created through a
 * protected constructor that hands the final shared registry to BaseEnum; values() and the valueOf
 * overloads read the states back by name.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoPaymentState extends BaseEnum<DtoPaymentState> {

	/**
	 * Must precede the three states, which would otherwise pass null, because static fields
	 * initialise in order.
	 */
	private static final Registry<DtoPaymentState> values = new Registry<DtoPaymentState>();

	public static DtoPaymentState valueOf(String name) {
		return values.get(name);
	}

	public static DtoPaymentState valueOf(String name, DtoPaymentState defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoPaymentState> values() {
		return values.all();
	}

	/****************** Values *******************/
	/**
	 * 支付处理中
	 */
	public static final DtoPaymentState Processing = new DtoPaymentState("Processing", "处理中");
	/**
	 * 支付成功
	 */
	public static final DtoPaymentState PaySuccess = new DtoPaymentState("PaySuccess", "支付成功");
	/**
	 * 支付失败
	 */
	public static final DtoPaymentState PayFailure = new DtoPaymentState("PayFailure", "支付失败");

	protected DtoPaymentState(String name, String label) {
		super(values, name, label);
	}
}
