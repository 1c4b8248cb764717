/*
 * A task definition: texts, icons, flags, accepted count, valid period, input and submit
 * conditions, awards, pie attribute deltas, sponsors and the player's state. validPeriod and
 * playerState start non-null, while inputSpecs, submitConditions and valueAwards may be null.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class TaskSpecDto extends Dto
{
	public static class PlayerStateDto extends Dto
	{
		public boolean isPlaying;
		public String currentTaskId;
	}

	/**
	 * Also used by TaskSubmitResultDto for the effects of a submission.
	 */
	public static class ValuesDto extends Dto
	{
		public int exp;
		public int gold;
		public int stamina;
	}

	public String id;
	public String name;
	public String introduction;
	public String description;
	public String target;
	public String iconForList;
	public String iconForDetail;
	public boolean isHot;
	public boolean isLimitTime;
	public boolean isMember;
	public long acceptedCount;
	public DateIntervalDto validPeriod = new DateIntervalDto();
	public InputSpecsDto inputSpecs;
	public ConditionsDto submitConditions;
	public ValuesDto valueAwards;
	public List<ItemLinkDto> itemAwards = new ArrayList<ItemLinkDto>();
	public List<PieAttrDto> pieAttrDeltas = new ArrayList<PieAttrDto>();
	public List<StoreDto> sponsors = new ArrayList<StoreDto>();
	public PlayerStateDto playerState = new PlayerStateDto();
}
