/*
 * A response whose data holds a list of gifts, each with picture, name, description, price, type
 * and id as strings.
 */
package th.ellazo.service2.dto;

import java.util.List;

public class LVGiftsDto extends LVBaseDto
{
	public static class LVGiftDto
	{
		public String picture;
		public String name;
		public String description;
		public String price;
		public String type;
		public String _id;
	}
	
	public static class Data
	{
		public List<LVGiftDto> gifts;
	}
	
	public Data data;
}
