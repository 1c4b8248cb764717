/*
 * Category-type constants whose field names are upper case while their lookup names are mixed
 * case, so valueOf expects "Guild", "Category", "SpecificCategory" or "Url" rather than the field
 * name; each is built through a private constructor that passes the shared registry to BaseEnum.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoCategoryType extends BaseEnum<DtoCategoryType> {

	/**
	 * Must stay above the constants, because static fields initialise in textual order and moving
	 * it below would hand null to each constructor.
	 */
	private static Registry<DtoCategoryType> values = new Registry<DtoCategoryType>();

	public static Set<DtoCategoryType> values() {
		return values.all();
	}

	public static DtoCategoryType valueOf(String name) {
		return values.get(name);
	}

	public static DtoCategoryType valueOf(String name, DtoCategoryType defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** values *******************/

	public static DtoCategoryType GUILD = new DtoCategoryType("Guild", "公会");
	public static DtoCategoryType CATEGORY = new DtoCategoryType("Category", "父版块");
	public static DtoCategoryType SPECIFICCATEGORY = new DtoCategoryType("SpecificCategory", "专区版块");
	public static DtoCategoryType URL = new DtoCategoryType("Url", "链接");

	private DtoCategoryType(String name, String label) {
		super(values, name, label);
	}
}
