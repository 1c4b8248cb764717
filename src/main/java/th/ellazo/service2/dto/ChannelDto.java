/*
 * A channel's id, name, list icon and currentStatus string.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class ChannelDto extends Dto
{
	public String id;
	public String name;
	public String iconForList;
	public String currentStatus;
}
