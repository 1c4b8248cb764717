/*
 * Mutable bean for the chat socket frames. Gson maps each JSON key to the field of the same name,
 * so userID must keep that exact spelling. The fields are public, so code may bypass the
 * accessors; both routes reach the same value. A frame without "success" leaves it false, the Java
 * default, so a missing flag reads as a failure. The same class serves both directions, and in
 * each frame the fields that direction does not use stay null.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One frame of the chat room socket, both ways: the app sends a command (connect, join, send,
 * ping, disconnect) with its token and room, and the server answers with a type, a success flag
 * and, in pushes, who said what.
 */
public class ChatRoomDto {

	public String command;
	public String type;
	public boolean success;
	public String token;
	public String room;
	public String userID;
	public String nickname;
	public String deputy;
	public String avatar;
	public String message;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDeputy() {
		return deputy;
	}

	public void setDeputy(String deputy) {
		this.deputy = deputy;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
