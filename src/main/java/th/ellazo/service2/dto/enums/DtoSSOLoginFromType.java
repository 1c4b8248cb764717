/*
 * Single sign-on source constants for Sina Weibo and QQ, created through a protected constructor;
 * isValid asks the shared registry whether a name is known, and valueOf looks a name up in it.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoSSOLoginFromType extends BaseEnum<DtoSSOLoginFromType> {

	/**
	 * Initialised before SinaWeibo and QQ so their constructors receive a live registry.
	 */
	private static Registry<DtoSSOLoginFromType> values = new Registry<DtoSSOLoginFromType>();

	public static Set<DtoSSOLoginFromType> values() {
		return values.all();
	}

	public static boolean isValid(String name) {
		return values.contains(name);
	}

	public static DtoSSOLoginFromType valueOf(String name) {
		return values.get(name);
	}

	public static DtoSSOLoginFromType valueOf(String name, DtoSSOLoginFromType defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** Values *******************/
	public static DtoSSOLoginFromType SinaWeibo = new DtoSSOLoginFromType("SinaWeibo", "新浪微博");
	public static DtoSSOLoginFromType QQ = new DtoSSOLoginFromType("QQ", "QQ互联");

	protected DtoSSOLoginFromType(String name, String label) {
		super(values, name, label);
	}

}
