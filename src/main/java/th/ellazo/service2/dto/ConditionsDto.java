/*
 * Each cost pairs what is needed with what the player has. The top-level reached flag is a
 * separate value sent with them.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

/**
 * What an exchange, task or vote costs or needs, and whether the player has it.
 */
public class ConditionsDto extends Dto
{
	/**
	 * expected is the amount needed and actual is what the player has. reached arrives from the
	 * server and is never computed from those two here.
	 */
	public static class ValueConditionDto extends Dto
	{
		public int expected;
		public int actual;
		public boolean reached;
	}

	public static class ItemConditionDto extends ValueConditionDto
	{
		public ItemSpecDto itemSpec;
	}

	public ValueConditionDto costGold;
	public ValueConditionDto costStamina;
	public List<ItemConditionDto> costItems = new ArrayList<ItemConditionDto>();
	public boolean reached;
}
