/*
 * Caches guild news per player and category, storing each GuildNewsDto as JSON with a status flag
 * and a read flag. saveGuildNews keeps older copies but hides them by setting msg_status to 0,
 * then inserts the new copies as active rows. getGuildNews returns only active rows, newest first,
 * and takes isRead from the row rather than from the JSON. The read flag of new rows depends on
 * whether the category already held active news, and markRead sets it later. One writable handle
 * serves all calls and is reopened after a disk I/O error while saving.
 */
package com.melvetra.HunterCommon.inbox;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

public class GuildNewsCache {
	private Context context;
	private InboxDbHelper dbHelper;
	private SQLiteDatabase database;

	public GuildNewsCache(Context context) {
		this.context = context;
		dbHelper = new InboxDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	public List<GuildNewsDto> getGuildNews(String playerId, String category) {
		List<GuildNewsDto> guildDtos = new ArrayList<GuildNewsDto>();

		String query = "SELECT * FROM " + dbHelper.categoryMessageTable
				+ " Where playerId = ? and msg_status = 1 and category = ? ORDER BY createdTime DESC ";

		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(playerId), String.valueOf(category) });
		if (cursor == null) {
			return guildDtos;
		}
		while (cursor.moveToNext()) {
			String json = cursor.getString(cursor.getColumnIndex("msgJson"));
			if (!TextUtils.isEmpty(json)) {
				Gson serviceserializer = new Gson();
				GuildNewsDto guild = (GuildNewsDto) serviceserializer.fromJson(json, new GuildNewsType(this).getType());
				guild.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
				guildDtos.add(guild);
			}
		}
		cursor.close();
		return guildDtos;
	}

	/**
	 * Returns the createdTime of the first row in descending order, active or not, or 0 when the
	 * player has no rows in that category.
	 */
	public long getLatestCreatedTime(String playerId, String category) {

		String query = "SELECT * FROM " + dbHelper.categoryMessageTable
				+ " Where playerId = ? and category = ? ORDER BY createdTime DESC ";

		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(playerId), String.valueOf(category) });
		if (cursor == null || cursor.getCount() <= 0) {
			return 0;
		}
		while (cursor.moveToNext()) {
			long createdTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("createdTime")));
			return createdTime;
		}
		return 0;
	}

	public void saveGuildNews(List<GuildNewsDto> guildInfos, String playerId, String category) {
		List<GuildNewsDto> guildDtos = getGuildNews(playerId, category);
		// init is true when no active rows exist yet. For example, a first save of three items
		// into an empty category stores all three with isRead 1, while a later save of two stores
		// both with isRead 0.
		boolean init = false;
		if (guildDtos.size() == 0) {
			init = true;
		}
		if (guildInfos != null && guildInfos.size() > 0) {
			SQLiteDatabase db = database;
			db.beginTransaction();
			try {
				for (int i = 0; i < guildInfos.size(); i++) {
					GuildNewsDto guildNewsDto = guildInfos.get(i);
					// Earlier copies with the same id are hidden, not deleted, so inactive rows
					// stay in the table.
					markMessageInactive(guildNewsDto.id, playerId, category);
				}
				for (int i = 0; i < guildInfos.size(); i++) {
					GuildNewsDto guildNewsDto = guildInfos.get(i);
					insertGuildNews(guildNewsDto, playerId, category, init ? 1 : 0);
				}
				database.setTransactionSuccessful();
			} catch (SQLiteDiskIOException e) {
				dbHelper = new InboxDbHelper(context);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("InboxDBManager", "add error");
			} finally {
				db.endTransaction();
				if (db != database) {
					db.close();
				}
			}
		}
	}

	private void insertGuildNews(GuildNewsDto guildNewsDto, String playerId, String category, int isRead) {
		Gson serviceserializer = new Gson();
		String msgJson = serviceserializer.toJson(guildNewsDto);
		database.execSQL(
				"INSERT INTO " + dbHelper.categoryMessageTable + " VALUES(?, ?, ?," + "?, ?, ?," + "?)",
				new Object[] { guildNewsDto.id, msgJson, playerId, String.valueOf(guildNewsDto.createdTime), category,
						1, isRead });
	}

	public void markMessageInactive(String id, String playerId, String category) {
		try {
			String sql = "UPDATE " + dbHelper.categoryMessageTable + " SET msg_status = 0"
					+ " WHERE _id = ? and playerId = ? and category = ?";
			database.execSQL(sql, new Object[] { id, playerId, category });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches on id, player and category only, so inactive copies of the message are marked read
	 * too.
	 */
	public void markRead(String id, String playerId, String category) {
		try {
			String sql = "UPDATE " + dbHelper.categoryMessageTable + " SET isRead = 1"
					+ " WHERE _id = ? and playerId = ? and category = ?";
			database.execSQL(sql, new Object[] { id, playerId, category });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		database.close();
	}
}
