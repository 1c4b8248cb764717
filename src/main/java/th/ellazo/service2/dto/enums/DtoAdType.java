/*
 * Ad-type constants, each pairing a lookup name with a Chinese display label; the private
 * constructor hands every instance to BaseEnum together with the shared registry, which values()
 * and both valueOf overloads then query by name.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoAdType extends BaseEnum<DtoAdType> {

	/**
	 * Declared above the constants so it is already set when their static initialisers run the
	 * constructor.
	 */
	private static Registry<DtoAdType> values = new Registry<DtoAdType>();

	public static Set<DtoAdType> values() {
		return values.all();
	}

	public static DtoAdType valueOf(String name) {
		return values.get(name);
	}

	public static DtoAdType valueOf(String name, DtoAdType defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** values *******************/

	public static DtoAdType Task = new DtoAdType("Task", "首页热门任务");
	public static DtoAdType Link = new DtoAdType("Link", "链接");
	public static DtoAdType ImageScan = new DtoAdType("ImageScan", "图像识别");
	public static DtoAdType Topic = new DtoAdType("Topic", "首页话题");

	private DtoAdType(String name, String label) {
		super(values, name, label);
	}
}
