/*
 * A reply with its author, content, place, creation time, isMe flag and a nullable number.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class CommentReplyDto extends Dto
{
	public String id;
	public String playerId;
	public String nickName;
	public String avatar;
	public String content;
	/**
	 * Text of the comment or reply being answered.
	 */
	public String quot;
	public String place;
	public long createdDate;
	public Long number;
	public boolean isMe;
}
