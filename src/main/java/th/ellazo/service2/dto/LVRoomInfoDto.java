/*
 * A response whose data holds one room's type, playing state, name, email, id and creation time.
 */
package th.ellazo.service2.dto;

public class LVRoomInfoDto extends LVBaseDto
{
	public static class Data
	{
		public String type;
		public String playing;
		public String name;
		public String email;
		public String _id;
		public String createTime;
	}
	
	public Data data;
}
