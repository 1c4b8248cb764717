/*
 * A named link: url, icon and shareInfo.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class LinkDto extends Dto
{
	public String name;
	public String url;
	public String icon;
	public String shareInfo;
}
