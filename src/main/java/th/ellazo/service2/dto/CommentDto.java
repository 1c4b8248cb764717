/*
 * A comment with author, place and time, like and reply counts, and the replies it carries. number
 * is a nullable Long, and replies starts empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class CommentDto extends Dto
{
	public String id;
	public String playerId;
	public String nickName;
	public String avatar;
	public String comment;
	public String place;
	public long createdDate;
	public Long number;
	public boolean isLiked;
	public boolean isMe;
	public int likedCount;
	public int repliedCount;
	public List<CommentReplyDto> replies = new ArrayList<CommentReplyDto>();
}
