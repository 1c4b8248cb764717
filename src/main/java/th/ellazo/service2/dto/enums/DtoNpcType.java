/*
 * NPC-type constants created through a protected constructor that passes the shared registry to
 * BaseEnum; values() and both valueOf overloads query that registry by the first constructor
 * argument.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoNpcType extends BaseEnum<DtoNpcType> {

	/**
	 * Placed ahead of the constants because the constructor reads it during their static
	 * initialisation.
	 */
	private static Registry<DtoNpcType> values = new Registry<DtoNpcType>();

	public static DtoNpcType valueOf(String name) {
		return values.get(name);
	}

	public static DtoNpcType valueOf(String name, DtoNpcType defaultValue) {
		return values.get(name, defaultValue);
	}

	public static Set<DtoNpcType> values() {
		return values.all();
	}

	/****************** Values *******************/

	/**
	 * 电视栏目
	 */
	public static DtoNpcType TVShow = new DtoNpcType("TVShow", "电视栏目");
	/**
	 * 公会
	 */
	public static DtoNpcType Guild = new DtoNpcType("Guild", "公会");
	/**
	 * 店家
	 */
	public static DtoNpcType Store = new DtoNpcType("Store", "商家");
	/**
	 * 藏宝点
	 */
	public static DtoNpcType TreasurePoint = new DtoNpcType("TreasurePoint", "藏宝点");
	/**
	 * 兑换商店
	 */
	public static DtoNpcType ExchangeStore = new DtoNpcType("ExchangeStore", "兑换商店");
	/**
	 * 频道
	 */
	public final static DtoNpcType Channel = new DtoNpcType("Channel", "频道 ");

	/**
	 * Protected rather than private, so a subclass may call it, and any such call still passes
	 * this class's registry.
	 */
	protected DtoNpcType(String name, String label) {
		super(values, name, label);
	}
}
