/*
 * A response whose data holds a list of tools, each with picture, name, product id, description,
 * price and type as strings.
 */
package th.ellazo.service2.dto;

import java.util.List;

public class LVToolsDto extends LVBaseDto
{
	public static class LVToolDto
	{
		public String picture;
		public String name;
		public String productId;
		public String description;
		public String price;
		public String type;
	}
	
	public static class Data
	{
		public List<LVToolDto> tools;
	}
	
	public Data data;
}
