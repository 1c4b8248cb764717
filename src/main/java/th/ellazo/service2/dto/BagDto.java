package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class BagDto extends Dto
{
	public List<ItemDto> records = new ArrayList<ItemDto>();
	public long total;
	public int slots;
}
