/*
 * Attire-slot constants, nine in all, whose lookup names such as "Ding" sit beside one-character
 * labels such as "顶"; each is final and built through a private constructor that passes the shared
 * registry to BaseEnum, so values() and the valueOf overloads can read them back by those names.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoShowAttireType extends BaseEnum<DtoShowAttireType> {

	/**
	 * Must be set before the nine constants below, since static initialisers run in textual order
	 * and each constructor hands it upward.
	 */
	private static Registry<DtoShowAttireType> values = new Registry<DtoShowAttireType>();

	public static DtoShowAttireType valueOf(String name) {
		return values.get(name);
	}

	public static DtoShowAttireType valueOf(String name, DtoShowAttireType defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoShowAttireType> values() {
		return values.all();
	}

	/****************** Values *******************/

	/**
	 * 头部
	 */
	public final static DtoShowAttireType Ding = new DtoShowAttireType("Ding", "顶");
	/**
	 * 皮肤
	 */
	public final static DtoShowAttireType Fu = new DtoShowAttireType("Fu", "肤");
	/**
	 * 手
	 */
	public final static DtoShowAttireType Shou = new DtoShowAttireType("Shou", "手");
	/**
	 * 脚
	 */
	public final static DtoShowAttireType Zu = new DtoShowAttireType("Zu", "足");
	/**
	 * 口
	 */
	public final static DtoShowAttireType Kou = new DtoShowAttireType("Kou", "口");
	/**
	 * 尾
	 */
	public final static DtoShowAttireType Wei = new DtoShowAttireType("Wei", "尾");
	/**
	 * 背
	 */
	public final static DtoShowAttireType Bei = new DtoShowAttireType("Bei", "背");
	/**
	 * 眼
	 */
	public final static DtoShowAttireType Yan = new DtoShowAttireType("Yan", "眼");
	/**
	 * 须
	 */
	public final static DtoShowAttireType Xu = new DtoShowAttireType("Xu", "须");

	/**
	 * Private, so no further attire slots can be created outside this class.
	 */
	private DtoShowAttireType(String name, String label) {
		super(values, name, label);
	}
}
