/*
 * Stores user log entries as single-column rows in a SQLite table and returns them as a LogoInfo.
 * addLog appends one row and clearLogs empties the table. Both act only while the database is
 * open, and both print SQL errors instead of throwing them. getLogInfo parses each stored loginfo
 * string with Gson into a UserLog. The handle opened in the constructor is shared by all methods
 * until release() closes it.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.LogoInfo;
import com.melvetra.HunterCommon.Json.UserLog;

import java.util.ArrayList;
import java.util.List;

public class LogCache {
	private CacheDbHelper dbHelper;
	private SQLiteDatabase database;

	public LogCache(Context context) {
		dbHelper = new CacheDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public void addLog(String log) {
		if (database != null && database.isOpen()) {
			try {
				database.execSQL("INSERT INTO " + CacheDbHelper.userLogTable + " VALUES(?)", new Object[] { log });
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public void clearLogs() {
		if (database != null && database.isOpen()) {
			try {
				database.execSQL("DELETE FROM " + CacheDbHelper.userLogTable);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the table in storage order. No open check is made here, so call it before release().
	 */
	public LogoInfo getLogInfo() {
		LogoInfo logInfo = new LogoInfo();
		List<UserLog> logs = new ArrayList<UserLog>();
		String query = "SELECT * FROM " + CacheDbHelper.userLogTable;
		Cursor cursor = database.rawQuery(query, null);
		while (cursor.moveToNext()) {
			Gson serviceserializer = new Gson();
			UserLog log = (UserLog) serviceserializer.fromJson(cursor.getString(cursor.getColumnIndex("loginfo")),
					new UserLogType(this).getType());
			logs.add(log);
		}
		cursor.close();
		logInfo.setLogs(logs);
		return logInfo;
	}

	public void release() {
		if (database != null) {
			database.close();
		}
	}
}
