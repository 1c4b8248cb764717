/*
 * One guild entry as HomePageDto lists it: texts, links, nullable times and an alarm flag.
 * messages has no default and may be null, while bottomTab starts empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class GuildNewsDto extends Dto
{
	public String id;
	public String title;
	public String content;
	public String icon;
	public String link;
	public String viewUri;
	public Long createdTime;
	public Long startTime;
	public Long endTime;
	public boolean isAlarm;
	/**
	 * 1 once read, 0 before.
	 */
	public int isRead;
	public List<NewsDto> messages;
	public List<String> bottomTab = new ArrayList<String>();
	/**
	 * The game a game guild's message is about; null for other guilds.
	 */
	public GameDto gameInfo;
}
