/*
 * A response whose data holds a list of actors. Every actor value, numbers such as score and
 * height included, is kept as a string, and errors come from the base class.
 */
package th.ellazo.service2.dto;

import java.util.List;

public class LVActorsDto extends LVBaseDto
{
	public static class LVActorDto
	{
		public String actorId;
		public String itemId;
		public String name;
		public String popularity;
		public String avatar;
		public String score;
		public String height;
		public String weight;
		public String sex;
		public String birthday;
		public String activityId;
	}
	
	public static class Data
	{
		public List<LVActorDto> actors;
	}
	
	public Data data;
}
