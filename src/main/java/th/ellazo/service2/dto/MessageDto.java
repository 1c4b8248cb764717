/*
 * A chat message: topic, content, sender and receiver, a send time, and read, own and admin flags.
 * It may also carry gold, item links and task links, and both link lists start empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class MessageDto extends Dto
{
	public String id;
	public String chatId;
	public String subType;
	public String topic;
	public String content;
	public String icon;
	public String sender;
	public String senderId;
	public String senderSex;
	public String receiver;
	public String receiverId;
	public long sendDate;
	public boolean read;
	public boolean isMe;
	public boolean isAdmin;
	public int gold;
	public List<ItemLinkDto> items = new ArrayList<ItemLinkDto>();
	public List<TaskLinkDto> taskLinks = new ArrayList<TaskLinkDto>();
}
