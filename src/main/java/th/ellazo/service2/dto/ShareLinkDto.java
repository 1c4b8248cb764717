/*
 * One share target: its type name, a nullable isOpen flag and url4Touch.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;
import th.ellazo.service2.dto.enums.DtoShareType;

public class ShareLinkDto extends Dto
{
	/**
	 * Registered name of a DtoShareType, e.g. "sinaWeiboApp".
	 */
	public String type;
	public Boolean isOpen;
	public String url4Touch;
}
