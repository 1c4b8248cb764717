/*
 * One pie attribute: key, display name and integer value.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class PieAttrDto extends Dto
{
	public String key;
	public String name;
	public int value;
}
