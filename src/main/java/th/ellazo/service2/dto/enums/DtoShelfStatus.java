/*
 * Shelf-status constants All, NotShelved and Shelved, each final and created through a protected
 * constructor that passes the shared registry to BaseEnum, which values() and the valueOf
 * overloads read by name.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

/**
 * 上架状态
 * 
 */
public class DtoShelfStatus extends BaseEnum<DtoShelfStatus> {

	/**
	 * Declared before the constants, because their constructors use it during static
	 * initialisation.
	 */
	private static Registry<DtoShelfStatus> values = new Registry<DtoShelfStatus>();

	public static DtoShelfStatus valueOf(String name) {
		return values.get(name);
	}

	public static DtoShelfStatus valueOf(String name, DtoShelfStatus defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoShelfStatus> values() {
		return values.all();
	}

	/****************** Values *******************/

	/**
	 * 所有
	 */
	public final static DtoShelfStatus All = new DtoShelfStatus("All", "所有");

	/**
	 * 未上架
	 */
	public final static DtoShelfStatus NotShelved = new DtoShelfStatus("NotShelved", "未上架");

	/**
	 * 已上架
	 */
	public final static DtoShelfStatus Shelved = new DtoShelfStatus("Shelved", "已上架");


	protected DtoShelfStatus(String name, String label) {
		super(values, name, label);
	}

}
