/*
 * Mutable bean for one cached chat message, mirroring the cache's columns. The fields are public
 * and also have accessors, so either route sees the same value. isAdmin, read and isMe are ints
 * rather than booleans, so code tests them against 1, and an unset flag reads 0. items and
 * taskLinks hold JSON text that must be parsed a second time to reach the links. _id is a String,
 * and its accessors are get_id and set_id, after the field name. gold defaults to 0 when not set.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One cached chat message row. isAdmin, read and isMe are stored as 1 or 0; items and taskLinks hold the JSON of the message's links.
 */
public class Wh_mdc {

	/**
	 * The leading underscore in the field name is kept in the accessor names.
	 */
	public String _id;
	public String chatId;
	public String topic;
	public String content;
	/**
	 * Stored as 1 or 0. Any value other than 1 should not be taken as true.
	 */
	public int isAdmin;
	public String sender;
	public String senderId;
	public String senderSex;
	public int read;
	public String sendDate;
	public String subType;
	public String receiverId;
	public String icon;
	/**
	 * Raw JSON text, not parsed objects; the same holds for taskLinks.
	 */
	public String items;
	public String taskLinks;
	public int isMe;
	public int gold;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderSex() {
		return senderSex;
	}

	public void setSenderSex(String senderSex) {
		this.senderSex = senderSex;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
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

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getTaskLinks() {
		return taskLinks;
	}

	public void setTaskLinks(String taskLinks) {
		this.taskLinks = taskLinks;
	}

	public int getIsMe() {
		return isMe;
	}

	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}
}
