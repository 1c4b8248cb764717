/*
 * A news entry: type fields, title, content, icons, link and a nullable created time.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class NewsDto extends Dto
{
	public String id;
	public String playerId;
	public String type;
	public String msgType;
	public String subType;
	public String title;
	public String content;
	public String icon;
	public String tagIcon;
	public String link;
	public Long createdTime;
	/**
	 * 1 once read, 0 before.
	 */
	public int isRead;
}
