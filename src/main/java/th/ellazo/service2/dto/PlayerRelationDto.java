/*
 * Two flags: isMe and isFriend, both false when absent.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class PlayerRelationDto extends Dto
{
	public boolean isMe;
	public boolean isFriend;
}
