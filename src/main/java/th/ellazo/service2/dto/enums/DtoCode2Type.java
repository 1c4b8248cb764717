/*
 * Code-type constants for what a scanned code points at; each is built through the private
 * constructor with the shared registry, which values() and the valueOf overloads query by name.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoCode2Type extends BaseEnum<DtoCode2Type> {

	/**
	 * Its position above the constants matters, since static initialisers run top to bottom and
	 * each constructor reads it.
	 */
	private static Registry<DtoCode2Type> values = new Registry<DtoCode2Type>();

	public static Set<DtoCode2Type> values() {
		return values.all();
	}

	public static DtoCode2Type valueOf(String name) {
		return values.get(name);
	}

	public static DtoCode2Type valueOf(String name, DtoCode2Type defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** values *******************/

	public static DtoCode2Type TreasurePoint = new DtoCode2Type("TreasurePoint", "藏宝点");
	public static DtoCode2Type NonMelvetra = new DtoCode2Type("NonMelvetra", "非系统内二维码");
	public static DtoCode2Type Th3Code = new DtoCode2Type("Th3Code", "第三方二维码");
	public static DtoCode2Type TVItem = new DtoCode2Type("TVItem", "电视物品");

	private DtoCode2Type(String name, String label) {
		super(values, name, label);
	}
}
