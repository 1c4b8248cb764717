/*
 * A slide's title, picture url, link and isLive flag.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class SlideDto extends Dto
{
	public String title;
	public String picUrl;
	public String link;
	public boolean isLive;
}
