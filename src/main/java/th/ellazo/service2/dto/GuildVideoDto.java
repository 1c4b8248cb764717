/*
 * Holds one page of video episode records, with paging fields max, start and total and a flag for
 * whether more records remain.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class GuildVideoDto extends Dto
{
	public static class GuildVideoItemDto extends Dto{
		public long createdTime;
		public String episode_image_horizontal;
		public String episode_name;
		public String episode_playUrlForApp;
		public String episode_playUrlForWeb;
		public String episode_number;
	}
	public int max;
	public int start;
	public boolean hasMore;
	public int total;
	
	/**
	 * Starts empty, so a page with no records can still be iterated.
	 */
	public List<GuildVideoItemDto> records = new ArrayList<>();
}
