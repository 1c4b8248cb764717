/*
 * Share-target constants whose lookup names start lower case, "sinaWeiboApp" and "qqWeiboApp",
 * unlike their field names; isValid and valueOf take those strings.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoShareType extends BaseEnum<DtoShareType> {

	private static Registry<DtoShareType> values = new Registry<DtoShareType>();

	public static DtoShareType valueOf(String name) {
		return values.get(name);
	}

	public static DtoShareType valueOf(String name, DtoShareType defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoShareType> values() {
		return values.all();
	}

	// 新浪微博
	public static DtoShareType SinaWeiboApp = new DtoShareType("sinaWeiboApp", "新浪微博");
	// 腾讯微博
	public static DtoShareType QQWeiboApp = new DtoShareType("qqWeiboApp", "腾讯微博");
	

	protected DtoShareType(String name, String label) {
		super(values, name, label);
	}
	
	/**
	 * Checks the registry by the lower-case lookup name, so passing the field name "SinaWeiboApp"
	 * tests a different string.
	 */
	public static boolean isValid(String name){
		return values.contains(name);
	}

}
