/*
 * The home page as two lists, guild entries and inbox news, both starting empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class HomePageDto extends Dto
{
	public List<GuildNewsDto> guild = new ArrayList<GuildNewsDto>();
	public List<NewsDto> inbox = new ArrayList<NewsDto>();
}
