/*
 * Four constants named "A" to "D", each with a one-character label, plus isValid, which asks the
 * registry whether a name string is registered and can run before valueOf.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoPieAttrType extends BaseEnum<DtoPieAttrType> {

	private static Registry<DtoPieAttrType> values = new Registry<DtoPieAttrType>();

	public static Set<DtoPieAttrType> values() {
		return values.all();
	}

	
	/**
	 * Goes to the registry's contains by name, so it checks lookup names such as "A", not labels.
	 */
	public static boolean isValid(String name){
		return DtoPieAttrType.values.contains(name);
	}
	
	public static DtoPieAttrType valueOf(String name) {
		return values.get(name);
	}

	public static DtoPieAttrType valueOf(String name, DtoPieAttrType defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** values *******************/

	
	public static DtoPieAttrType A = new DtoPieAttrType("A", "欢");
	public static DtoPieAttrType B = new DtoPieAttrType("B", "壵");
	public static DtoPieAttrType C = new DtoPieAttrType("C", "运");
	public static DtoPieAttrType D = new DtoPieAttrType("D", "策");

	private DtoPieAttrType(String name, String label) {
		super(values, name, label);
	}
}
