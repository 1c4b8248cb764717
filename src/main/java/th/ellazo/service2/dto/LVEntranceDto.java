/*
 * A response whose data carries a URL, one room and a list of rooms, each room with its type,
 * playing state, name, email, id and creation time.
 */
package th.ellazo.service2.dto;

import java.util.List;

public class LVEntranceDto extends LVBaseDto
{
	public static class LVEntranceRoomDto
	{
		public String type;
		public String playing;
		public String name;
		public String email;
		public String roomId;
		public String createTime;
	}
	
	public static class Data
	{
		public String url;
		public LVEntranceRoomDto room;
		public List<LVEntranceRoomDto> rooms;
	}
	
	public Data data;
}
