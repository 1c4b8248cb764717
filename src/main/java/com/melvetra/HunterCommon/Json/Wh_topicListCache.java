/*
 * Carries one topic list entry: the poster's id, nickname, avatar and place, the comment text and
 * creation date as strings, counters for likes and replies, and int flags for whether the entry is
 * the viewer's own and whether it is liked. Every field is public and also has a getter and
 * setter, so a direct field write and a setter call change the same value.
 */
package com.melvetra.HunterCommon.Json;

public class Wh_topicListCache {

	public String _id;
	public String nickName;
	public String playerId;
	public String comment;
	public String avatar;
	public String place;
	public String createdDate;
	/**
	 * A plain int with no range enforced; the setters assign whatever they get, and it starts at 0
	 * like isLiked and the counts.
	 */
	public int isMe;
	public String number;
	public int likedCount;
	public int isLiked;
	public int repliedCount;
	/**
	 * Replies are held as one String rather than a collection.
	 */
	public String replies;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public int getIsMe() {
		return isMe;
	}

	public void setIsMe(int isMe) {
		this.isMe = isMe;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getLikedCount() {
		return likedCount;
	}

	public void setLikedCount(int likedCount) {
		this.likedCount = likedCount;
	}

	public int getIsLiked() {
		return isLiked;
	}

	public void setIsLiked(int isLiked) {
		this.isLiked = isLiked;
	}

	public int getRepliedCount() {
		return repliedCount;
	}

	public void setRepliedCount(int repliedCount) {
		this.repliedCount = repliedCount;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
	

}
