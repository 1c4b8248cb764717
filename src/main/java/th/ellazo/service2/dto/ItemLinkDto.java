/*
 * Links a count to item specs held under two field names.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class ItemLinkDto extends Dto
{
	public ItemSpecDto itemSpec;
	public ItemSpecDto item;
	public int count;
}
