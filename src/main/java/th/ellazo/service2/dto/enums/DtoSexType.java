/*
 * Two constants, Male and Female, each created by a protected constructor that passes the shared
 * registry to BaseEnum, which values() and the valueOf overloads then query by name.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

/**
 * 性别
 * 
 */
public class DtoSexType extends BaseEnum<DtoSexType> {

	/**
	 * Kept above the constants so it is set during their static initialisation.
	 */
	private static Registry<DtoSexType> values = new Registry<DtoSexType>();

	public static DtoSexType valueOf(String name) {
		return values.get(name);
	}

	public static DtoSexType valueOf(String name, DtoSexType defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoSexType> values() {
		return values.all();
	}

	/****************** Values *******************/
	/**
	 * 男
	 */
	public static DtoSexType Male = new DtoSexType("Male", "男");
	/**
	 * 女
	 */
	public static DtoSexType Female = new DtoSexType("Female", "女");

	protected DtoSexType(String name, String label) {
		super(values, name, label);
	}

}
