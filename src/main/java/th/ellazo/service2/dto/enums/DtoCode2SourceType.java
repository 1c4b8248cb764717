/*
 * Two constants for where a scanned code came from, a plain code or a full-screen capture, created
 * through the private constructor with the shared registry and read back by values() and valueOf.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoCode2SourceType extends BaseEnum<DtoCode2SourceType> {

	/**
	 * Initialised before Code2 and Screenshot so the registry exists when their constructors pass
	 * it upward.
	 */
	private static Registry<DtoCode2SourceType> values = new Registry<DtoCode2SourceType>();

	public static Set<DtoCode2SourceType> values() {
		return values.all();
	}

	public static DtoCode2SourceType valueOf(String name) {
		return values.get(name);
	}

	public static DtoCode2SourceType valueOf(String name, DtoCode2SourceType defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** values *******************/

	public static DtoCode2SourceType Code2 = new DtoCode2SourceType("Code2", "普通二维码");
	public static DtoCode2SourceType Screenshot = new DtoCode2SourceType("Screenshot", "全屏识别二维码");

	private DtoCode2SourceType(String name, String label) {
		super(values, name, label);
	}
}
