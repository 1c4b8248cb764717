/*
 * One check-in: the player, place, distance and creation time, plus isMe. number is a nullable
 * Long.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class CheckInDto extends Dto
{
	public String playerId;
	public String nickName;
	public String avatar;
	public String gender;
	public String city;
	public String placeInfo;
	public long distance;
	public long createdDate;
	public boolean isMe;
	public Long number;
}
