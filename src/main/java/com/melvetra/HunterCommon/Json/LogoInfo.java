/*
 * Wrapper whose logs list becomes the JSON array "logs" when the stored entries are serialised
 * together.
 */
package com.melvetra.HunterCommon.Json;

import java.util.List;

/**
 * The stored user log entries, sent together.
 */
public class LogoInfo {

	public List<UserLog> logs;

	public List<UserLog> getLogs() {
		return logs;
	}

	public void setLogs(List<UserLog> logs) {
		this.logs = logs;
	}
}
