/*
 * Mutable bean for one log entry, serialised by Gson through its field names. The fields are
 * public and also have accessors, so either route reads and writes the same value. Any field left
 * unset goes out as its Java default: null for the strings and 0 for startTime, endTime and
 * responseTime. An entry whose end time was never set therefore carries an endTime of 0.
 */
package com.melvetra.HunterCommon.Json;

/**
 * One entry of the user log: which screen was viewed, from when to when, by whom, on which device.
 */
public class UserLog {

	public String logType;
	public String viewType;
	public String viewName;
	/**
	 * Both times are longs; endTime is set separately from startTime.
	 */
	public long startTime;
	public long endTime;
	public String channel;
	public String uid;
	public String uname;
	public String systemVersion;
	public String deviceType;
	/**
	 * Holds the install's sequence string.
	 */
	public String seq;
	public String action;
	/**
	 * Stays 0 unless setResponseTime is called.
	 */
	public long responseTime;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}
}
