/*
 * Mutable bean for one cached message list row. It shares many field names with the chat message
 * row (chatId, senderId, receiverId, subType, sendDate), so values copy across field by field. It
 * has no items, taskLinks, isMe or gold. isAdmin and read are ints that read 0 when unset. Public
 * fields and accessors reach the same values, and _id uses get_id and set_id.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One cached message list row. isAdmin and read are stored as 1 or 0.
 */
public class Wh_mlc {

	public String _id;
	public String sender;
	public String icon;
	public String topic;
	public String senderSex;
	public String content;
	public String sendDate;
	public String subType;
	/**
	 * Ints, not booleans, so an unset row reads 0 for both flags.
	 */
	public int isAdmin;
	public int read;
	public String chatId;
	public String senderId;
	public String receiverId;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSenderSex() {
		return senderSex;
	}

	public void setSenderSex(String senderSex) {
		this.senderSex = senderSex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
}
