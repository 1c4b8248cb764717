/*
 * Declares two constants, Guild and Activity, built through a protected constructor with the
 * shared registry; the class has no values() or valueOf of its own.
 */
package th.ellazo.service2.dto.enums;

import th.common.BaseEnum;

public class DtoQRCodeCalendarType extends BaseEnum<DtoQRCodeCalendarType> {

	private static Registry<DtoQRCodeCalendarType> values = new Registry<DtoQRCodeCalendarType>();

	public static final DtoQRCodeCalendarType Guild = new DtoQRCodeCalendarType("Guild", "公会");
	public static final DtoQRCodeCalendarType Activity = new DtoQRCodeCalendarType("Activity", "活动");

	protected DtoQRCodeCalendarType(String name, String label) {
		super(values, name, label);
	}

}
