/*
 * An ad's name, image, url, type, sourceId, accessable flag and play count.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class AdDto extends Dto
{
	public String name;
	public String image;
	public String url;
	public String adType;
	public String sourceId;
	public boolean accessable;
	public long playCount;
}
