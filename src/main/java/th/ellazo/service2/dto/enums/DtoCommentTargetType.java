/*
 * Comment-target constants with a single-argument valueOf and values(), both reading the registry
 * that the private constructor supplies to BaseEnum; there is no overload taking a fallback value.
 */
package th.ellazo.service2.dto.enums;

import java.util.Set;

import th.common.BaseEnum;

public class DtoCommentTargetType extends BaseEnum<DtoCommentTargetType> {

	/**
	 * Set before Topic, Npc, Activity and Vote are built, since each constructor passes it on to
	 * BaseEnum.
	 */
	private static Registry<DtoCommentTargetType> values = new Registry<DtoCommentTargetType>();

	public static DtoCommentTargetType valueOf(String name) {
		return values.get(name);
	}

	public static Set<DtoCommentTargetType> values() {
		return values.all();
	}

	/****************** Values *******************/

	public static DtoCommentTargetType Topic = new DtoCommentTargetType("Topic", "任务邀请");
	public static DtoCommentTargetType Npc = new DtoCommentTargetType("Npc", "Npc任务列表");
	public static DtoCommentTargetType Activity = new DtoCommentTargetType("Activity", "活动");
	public static DtoCommentTargetType Vote = new DtoCommentTargetType("Vote", "投票");

	private DtoCommentTargetType(String name, String label) {
		super(values, name, label);
	}
}
