/*
 * Task-state constants Playing, Unaccepted and Completed, each created through a private
 * constructor that passes the shared registry to BaseEnum; values() and the valueOf overloads
 * query that registry by the names given here.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoTaskState extends BaseEnum<DtoTaskState> {

	/**
	 * Placed above the states so it exists when they are constructed.
	 */
	private static Registry<DtoTaskState> values = new Registry<DtoTaskState>();

	public static Set<DtoTaskState> values() {
		return values.all();
	}

	public static DtoTaskState valueOf(String name) {
		return values.get(name);
	}

	public static DtoTaskState valueOf(String name, DtoTaskState defaultValue) {
		return values.get(name, defaultValue);
	}

	/****************** Values *******************/

	// 进行中
	public static DtoTaskState Playing = new DtoTaskState("Playing", "进行中");
	// 未领取
	public static DtoTaskState Unaccepted = new DtoTaskState("Unaccepted", "未领取");
	// 已完成
	public static DtoTaskState Completed = new DtoTaskState("Completed", "已完成");

	private DtoTaskState(String name, String label) {
		super(values, name, label);
	}
}
