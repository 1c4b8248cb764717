/*
 * Keeps guild messages per player in the inbox database, storing each GuildNewsDto as Gson JSON
 * beside its id, player id and creation time. saveGuildMessages replaces stored copies inside one
 * transaction, deleting rows that match id and player before inserting. getGuildMessages reads
 * them back by player and id. All methods share one writable handle, which saveGuildMessages
 * replaces after a disk I/O error.
 */
package com.melvetra.HunterCommon.inbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

// 公会消息缓存
public class GuildMessageCache {
	private Context context;
	private InboxDbHelper dbHelper;
	private SQLiteDatabase database;

	public GuildMessageCache(Context context) {
		this.context = context;
		dbHelper = new InboxDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns an empty list when nothing matches; rows whose msgJson is empty are skipped rather
	 * than parsed.
	 */
	public List<GuildNewsDto> getGuildMessages(String playerId, String id) {
		List<GuildNewsDto> guildDtos = new ArrayList<GuildNewsDto>();

		String query = "SELECT * FROM " + dbHelper.guildMessageTable + " Where playerId = ? and _id = ?";
		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(playerId), String.valueOf(id) });
		if (cursor == null) {
			return guildDtos;
		}
		while (cursor.moveToNext()) {
			String json = cursor.getString(cursor.getColumnIndex("msgJson"));
			if (!TextUtils.isEmpty(json)) {
				Gson serviceserializer = new Gson();
				GuildNewsDto guildNewsDto = (GuildNewsDto) serviceserializer.fromJson(json,
						new GuildMessageType(this).getType());
				guildDtos.add(guildNewsDto);
			}
		}
		cursor.close();
		return guildDtos;
	}

	public void saveGuildMessages(List<GuildNewsDto> guildInfos, String playerId) {
		if (guildInfos != null && guildInfos.size() > 0) {
			// The handle that began the transaction is kept in db, so it can still be ended after
			// the catch below swaps database for a new one.
			SQLiteDatabase db = database;
			db.beginTransaction();
			try {
				for (int i = 0; i < guildInfos.size(); i++) {
					GuildNewsDto guildNewsDto = guildInfos.get(i);
					// 不能重复
					deleteGuildMessage(guildNewsDto.id, playerId);
				}
				// All deletes run before any insert, so if one list carries the same id twice,
				// both copies end up stored.
				for (int i = 0; i < guildInfos.size(); i++) {
					GuildNewsDto guildNewsDto = guildInfos.get(i);
					insertGuildMessage(guildNewsDto, playerId);
				}
				database.setTransactionSuccessful();
			} catch (SQLiteDiskIOException e) {
				// A disk I/O error reopens the database for later calls; the transaction is not
				// marked successful, so this batch rolls back.
				dbHelper = new InboxDbHelper(context);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("InboxDBManager", "add error");
			} finally {
				db.endTransaction();
				// Closes the old handle only when the catch above replaced it.
				if (db != database) {
					db.close();
				}
			}
		}
	}

	private void insertGuildMessage(GuildNewsDto guildNewsDto, String playerId) {
		Gson serviceserializer = new Gson();
		String msgJson = serviceserializer.toJson(guildNewsDto);
		database.execSQL("INSERT INTO " + dbHelper.guildMessageTable + " VALUES(?, ?, ?,?)",
				new Object[] { guildNewsDto.id, msgJson, playerId, String.valueOf(guildNewsDto.createdTime) });
	}

	private void deleteGuildMessage(String id, String playerId) {
		database.execSQL("DELETE FROM " + dbHelper.guildMessageTable + " where _id=? and playerId=?",
				new Object[] { id, playerId });
	}

	private void deleteGuildMessageAt(String id, String playerId, long createdTime) {
		// createdTime is written into the SQL as a quoted literal so that it compares as text with
		// the TEXT column.
		database.execSQL("DELETE FROM " + dbHelper.guildMessageTable + " where _id=? and playerId=? and createdTime='"
				+ createdTime + "'", new Object[] { id, playerId });
	}

	public void close() {
		database.close();
	}
}
