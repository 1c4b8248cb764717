/*
 * Bag contents: ItemDto records, a total and the slot count. records starts empty, so a BagDto
 * built without JSON has no null list.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class BagDto extends Dto
{
	public List<ItemDto> records = new ArrayList<ItemDto>();
	public long total;
	public int slots;
	/**
	 * Paging, as PageDto has it: the page size asked for and whether more items follow.
	 */
	public int max;
	public boolean hasMore;
}
