/*
 * Paging-direction constants Next and Previous, created through a protected constructor with the
 * shared final registry, which values() and the valueOf overloads query by name; the second
 * overload takes a fallback in def.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoQueryDirection extends BaseEnum<DtoQueryDirection> {

	/**
	 * Sits above Next and Previous so it is set when they are constructed.
	 */
	private static final Registry<DtoQueryDirection> values = new Registry<DtoQueryDirection>();

	public static DtoQueryDirection valueOf(String name) {
		return values.get(name);
	}

	public static DtoQueryDirection valueOf(String name, DtoQueryDirection def) {
		return values.get(name, def);
	}

	public static Set<DtoQueryDirection> values() {
		return values.all();
	}

	/****************** Values *******************/
	/**
	 * 下一页
	 */
	public static final DtoQueryDirection Next = new DtoQueryDirection("Next", "下一页");
	/**
	 * 前一页
	 */
	public static final DtoQueryDirection Previous = new DtoQueryDirection("Previous", "前一页");

	protected DtoQueryDirection(String name, String label) {
		super(values, name, label);
	}

}
