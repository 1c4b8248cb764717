/*
 * Next and Previous paging constants with the same names and labels as DtoQueryDirection, but
 * built into a separate registry, so the two types' constants are distinct objects of different
 * types and neither can stand in for the other.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

/**
 * 查询方向
 * 
 */
public class DtoQueryDirectionType extends BaseEnum<DtoQueryDirectionType> {

	/**
	 * Has to precede the constants, which pass it to BaseEnum as they initialise.
	 */
	private static final Registry<DtoQueryDirectionType> values = new Registry<DtoQueryDirectionType>();

	public static DtoQueryDirectionType valueOf(String name) {
		return values.get(name);
	}

	public static DtoQueryDirectionType valueOf(String name, DtoQueryDirectionType def) {
		return values.get(name, def);
	}

	public static Set<DtoQueryDirectionType> values() {
		return values.all();
	}

	/****************** Values *******************/
	/**
	 * 下一页
	 */
	public static final DtoQueryDirectionType Next = new DtoQueryDirectionType("Next", "下一页");
	/**
	 * 前一页
	 */
	public static final DtoQueryDirectionType Previous = new DtoQueryDirectionType("Previous", "前一页");

	protected DtoQueryDirectionType(String name, String label) {
		super(values, name, label);
	}

}
