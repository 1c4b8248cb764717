/*
 * Mutable bean for one cached footprint row. Every field is a String, so time and lastnumber need
 * parsing before any arithmetic or comparison. items is JSON text that needs a second parse.
 * Public fields and accessors reach the same values, and all fields are null until set.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One cached footprint row. items holds the JSON of the footprint's links.
 */
public class Wh_pfc {

	public String _id;
	public String userId;
	public String userName;
	public String avatar;
	public String content;
	public String contentIcon;
	public String items;
	/**
	 * Kept as text, not a number.
	 */
	public String time;
	public String lastnumber;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentIcon() {
		return contentIcon;
	}

	public void setContentIcon(String contentIcon) {
		this.contentIcon = contentIcon;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLastnumber() {
		return lastnumber;
	}

	public void setLastnumber(String lastnumber) {
		this.lastnumber = lastnumber;
	}
}
