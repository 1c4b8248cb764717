/*
 * A footprint entry: author, content and icon, time as a long, number kept as a String, and links.
 * Each link has a displayUrl and a redirectUrl.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class FootprintDto extends Dto
{
	public static class LinkDto extends Dto
	{
		public String displayUrl;
		public String redirectUrl;
	}

	public static class Builder
	{
	}

	public FootprintDto()
	{
	}

	public FootprintDto(Builder builder)
	{
	}

	public String id;
	public String userId;
	public String userName;
	public String avatar;
	public String content;
	public String contentIcon;
	public long time;
	public List<LinkDto> links = new ArrayList<LinkDto>();
	public String number;
}
