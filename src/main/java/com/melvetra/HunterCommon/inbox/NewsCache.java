/*
 * Caches top-level inbox news per player in the inbox database, one column per NewsDto field.
 * saveNews writes a batch in one transaction and removes duplicates by message type: a UserMessage
 * replaces all UserMessage rows of the player, a Guild message replaces rows with the same title,
 * and other types are appended. getNews and getReadStatus read rows back, while upsertNews and
 * markRead update the isRead column. createdTime is kept as text and parsed back into a long. One
 * writable handle opened in the constructor serves every method until close().
 */
package com.melvetra.HunterCommon.inbox;

import General.util.LogUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.NewsDto;

public class NewsCache {
	private Context context;
	private InboxDbHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * The value upsertNews writes into isRead for a message that is not yet stored.
	 */
	public static final int UNREAD = 1;

	public NewsCache(Context context) {
		this.context = context;
		dbHelper = new InboxDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Looks up the row with this id and createdTime and returns its isRead, or the value a fresh
	 * NewsDto holds when no row matches. The other fields read here only feed the debug log.
	 */
	public int getReadStatus(NewsDto addnewsdto) {
		NewsDto dto = new NewsDto();
		String query = "SELECT * FROM " + dbHelper.inboxTopTable + " Where _id = ? AND createdTime = " + addnewsdto.createdTime + " order by createdTime desc";
		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(addnewsdto.id) });
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			dto.id = cursor.getString(cursor.getColumnIndex("_id"));
			dto.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
			dto.createdTime = Long.valueOf(cursor.getString(cursor.getColumnIndex("createdTime")));
			dto.content = cursor.getString(cursor.getColumnIndex("content"));
			LogUtils.debugLog(NewsCache.class, "id:"+dto.id+" isRead:"+dto.isRead+" content:"+dto.content+" createdTime:"+dto.createdTime);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dto.isRead;
	}

	public List<NewsDto> getNews(String playerId) {
		List<NewsDto> newsdtolist = new ArrayList<NewsDto>();
		String query = "SELECT * FROM " + dbHelper.inboxTopTable + " Where playerId = ? order by createdTime desc";
		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(playerId) });
		// No rows: closes the cursor and returns an empty list.
		if (cursor == null || cursor.getCount() <= 0) {
			if (cursor != null) {
				cursor.close();
			}
			return newsdtolist;
		}
		while (cursor.moveToNext()) {
			NewsDto dto = new NewsDto();
			dto.id = cursor.getString(cursor.getColumnIndex("_id"));
			dto.icon = cursor.getString(cursor.getColumnIndex("icon"));
			dto.title = cursor.getString(cursor.getColumnIndex("title"));
			dto.content = cursor.getString(cursor.getColumnIndex("content"));
			dto.createdTime = Long.valueOf(cursor.getString(cursor.getColumnIndex("createdTime"))).longValue();
			dto.msgType = cursor.getString(cursor.getColumnIndex("msgType"));
			dto.subType = cursor.getString(cursor.getColumnIndex("subType"));
			dto.link = cursor.getString(cursor.getColumnIndex("link"));
			dto.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
			dto.playerId = cursor.getString(cursor.getColumnIndex("playerId"));
			newsdtolist.add(dto);
		}
		cursor.close();
		return newsdtolist;
	}

	public void saveNews(List<NewsDto> newslist, String playerId) {
		if (newslist != null && newslist.size() > 0) {
			SQLiteDatabase txDatabase = database;
			txDatabase.beginTransaction();
			try {
				for (int i = 0; i < newslist.size(); i++) {
					NewsDto dto = newslist.get(i);
					// Example: a batch with two UserMessage items keeps only the second, since
					// each one deletes every UserMessage row of the player before inserting.
					if (dto.msgType != null && dto.msgType.equals("UserMessage")) {
						deleteByMsgType("UserMessage", playerId);
						insertNews(dto, playerId, dto.isRead);
					} else if (dto.msgType != null && dto.msgType.equals("Guild")) {
						// Guild messages stay unique by title per player.
						deleteByTitle(dto.title, playerId);
						insertNews(dto, playerId, dto.isRead);
					} else {
						insertNews(dto, playerId, dto.isRead);
					}
				}
				database.setTransactionSuccessful();
			} catch (SQLiteDiskIOException e) {
				dbHelper = new InboxDbHelper(context);
				database = dbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("InboxDBManager", "add error");
			} finally {
				txDatabase.endTransaction();
			}
		}
	}

	private void insertNews(NewsDto newsdto, String playerId, int isRead) {
		// Ten positional values in inboxTopTable column order, with createdTime stored as text.
		Object bindArgs[] = new Object[10];
		bindArgs[0] = newsdto.id;
		bindArgs[1] = newsdto.icon;
		bindArgs[2] = newsdto.title;
		bindArgs[3] = newsdto.content;
		bindArgs[4] = String.valueOf(newsdto.createdTime);
		bindArgs[5] = newsdto.msgType;
		bindArgs[6] = newsdto.subType;
		bindArgs[7] = newsdto.link;
		bindArgs[8] = isRead;
		bindArgs[9] = playerId;
		database.execSQL("INSERT INTO " + dbHelper.inboxTopTable + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", bindArgs);
	}

	/**
	 * True when any row matches id, createdTime and player.
	 */
	private boolean hasNews(String newsId, String seq, String playerId) {
		boolean result = false;
		String query = "SELECT * FROM " + dbHelper.inboxTopTable + " Where _id = ? and createdTime = ? and " +
				"playerId = ?";
		Cursor cursor = database.rawQuery(query,
				new String[] { String.valueOf(newsId), String.valueOf(seq), String.valueOf(playerId) });
		if (cursor == null || cursor.getCount() <= 0) {
			return result;
		} else {
			return true;
		}
	}

	/**
	 * 根据id、createdTime、playerId判断此条推送是否已经本地存储
	 */
	private boolean isNewsStored(NewsDto dto) {
		boolean isInboxData = false;
		LogUtils.debugLog(NewsCache.class, "id:"+dto.id+" playerId:"+dto.playerId);
		// createdTime is spliced into the SQL as a number literal, while id and player are bound.
		String queryById = "SELECT * FROM " + dbHelper.inboxTopTable + " Where _id = ? and playerId = ? and createdTime = " + dto.createdTime;
		Cursor cursorById = database.rawQuery(queryById,
				new String[] { String.valueOf(dto.id), String.valueOf(dto.playerId) });
		if (cursorById != null && cursorById.getCount() > 0) {
			LogUtils.debugLog(NewsCache.class, "isInboxData");
			isInboxData = true;
		}
		if (cursorById != null) {
			cursorById.close();
		}
		return isInboxData;
	}

	public void deleteByMsgType(String s, String playerId) {
		database.execSQL("DELETE FROM " + dbHelper.inboxTopTable + " where msgType=? and playerId=?",
				new Object[] { s, playerId });
	}

	public void deleteById(String newsId, String playerId) {
		database.execSQL("DELETE FROM " + dbHelper.inboxTopTable + " where _id=? and playerId=?",
				new Object[] { newsId, playerId });
	}

	private void deleteByTitle(String title, String playerId) {
		database.execSQL("DELETE FROM " + dbHelper.inboxTopTable + " where title=? and playerId=?",
				new Object[] { title, playerId });
	}

	/**
	 * Removes the news of every player, not just one.
	 */
	public void clear() {
		try {
			database.execSQL("DELETE FROM " + dbHelper.inboxTopTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入或修改单条新闻
	 */
	public void upsertNews(NewsDto newsdto) {
		// markRead matches on id alone, so a stored message is marked read for every player and
		// time that share that id.
		if (isNewsStored(newsdto)) {
			markRead(newsdto.id);
		} else {
			insertNews(newsdto, newsdto.playerId, NewsCache.UNREAD);
		}
	}

	public void markRead(String newsId) {
		try {
			String sql = "UPDATE " + dbHelper.inboxTopTable + " SET isRead = 1 WHERE _id = ?";
			database.execSQL(sql, new Object[] { newsId });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		database.close();
	}
}
