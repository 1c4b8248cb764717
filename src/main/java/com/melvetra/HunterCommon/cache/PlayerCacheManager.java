/*
 * Keeps the friend list in its own SQLite file, one row per friend with the id, the two searchable
 * names and the whole PlayerDto as Gson JSON. getPlayers first refreshes the table from
 * CityConfig's friend service on the calling thread and then searches the table, so it answers
 * from the last saved list when the fetch fails. The database opens in the constructor and stays
 * open until close, and the instance must not be used after close.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PlayerDto;

/**
 * Caches the player's friends in a table of their own. getPlayers asks the server for the friend
 * list, keeps it, and reads the cache when the server can't be reached; deletePlayers ends the
 * friendships on the server and drops the friends from the cache. Each instance holds its own
 * writable database until close is called.
 */
public class PlayerCacheManager {
	private static final String DATABASE_NAME = "player_cache.db";
	private static final int DATABASE_VERSION = 1;
	private static final String friendTable = "friend";

	private final SQLiteOpenHelper dbHelper;
	private final SQLiteDatabase db;

	public PlayerCacheManager(Context context) {
		dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + friendTable
						+ " (_id VARCHAR, nickname VARCHAR, displayName VARCHAR, player TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + friendTable);
				onCreate(db);
			}
		};
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * The friends whose nickname or display name holds the keyword; a null or blank keyword gives
	 * them all.
	 */
	public List<PlayerDto> getPlayers(String keyword) {
		try {
			// Any exception, including a network failure, is logged and swallowed; a null list
			// leaves the cache as it was.
			savePlayers(CityConfig.getFriend().listPlayers(null, null));
		} catch (Exception e) {
			Log.d("PlayerCacheManager", "friends not fetched, the cache is used", e);
		}

		Cursor cursor;
		if (keyword == null || keyword.trim().length() == 0) {
			cursor = db.rawQuery("SELECT player FROM " + friendTable, null);
		} else {
			// The keyword is trimmed and wrapped in %, so LIKE matches it anywhere in either name;
			// a % or _ typed in it acts as a wildcard too.
			String like = "%" + keyword.trim() + "%";
			cursor = db.rawQuery("SELECT player FROM " + friendTable
					+ " WHERE nickname LIKE ? OR displayName LIKE ?", new String[] { like, like });
		}
		List<PlayerDto> players = new ArrayList<PlayerDto>();
		Gson gson = new Gson();
		try {
			while (cursor.moveToNext()) {
				players.add(gson.fromJson(cursor.getString(0), PlayerDto.class));
			}
		} finally {
			cursor.close();
		}
		return players;
	}

	/**
	 * Replaces the cached friends with the given list in one transaction.
	 */
	private void savePlayers(List<PlayerDto> players) {
		if (players == null)
			return;
		Gson gson = new Gson();
		db.beginTransaction();
		try {
			// The delete and the inserts share the transaction, so a failure part way leaves the
			// old list in place; an empty list clears the table.
			db.execSQL("DELETE FROM " + friendTable);
			for (PlayerDto player : players) {
				db.execSQL("INSERT INTO " + friendTable + " VALUES(?, ?, ?, ?)", new Object[] {
						player.id, player.nickname, player.displayName, gson.toJson(player) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deletePlayers(String[] ids) {
		// The server call comes first, so if it throws, no cached row is removed.
		CityConfig.getFriend().deleteFriends(ids);
		for (String id : ids) {
			db.execSQL("DELETE FROM " + friendTable + " WHERE _id = ?", new Object[] { id });
		}
	}

	public void close() {
		if (db.isOpen()) {
			db.close();
		}
		dbHelper.close();
	}
}
