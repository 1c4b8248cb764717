/*
 * Caches the message list in one SQLite table that holds what the last server page gave.
 * queryMessages picks the source. With a non-empty table, type 0 and no refresh, it answers from
 * the cache, by keyword search or with the newest ten rows. Any other case fetches from the
 * server, empties the table, stores the page and sets the first-list preference to false.
 * saveMessages converts MessageDto records to Wh_mlc rows and inserts them in one transaction, and
 * the delete methods remove chats on the server and then locally.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melvetra.HunterCommon.Json.Wh_mlc;
import th.ellazo.service2.CityConfig;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

public class MessageListCache {
	private CacheDbHelper dbHelper;
	private SQLiteDatabase db;
	private String lastSendDate = null;
	private String lastId = null;

	public MessageListCache(Context context) {

		dbHelper = new CacheDbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Inserts the records only when flage is true; otherwise the transaction commits with nothing
	 * written. A null or empty records list does nothing.
	 */
	public void saveMessages(PageDto<MessageDto> pageDto, boolean flage) {
		if (pageDto.records != null && pageDto.records.size() > 0) {
			List<MessageDto> msg = pageDto.records;
			List<Wh_mlc> messages = new ArrayList<Wh_mlc>();
			for (int i = 0; i < msg.size(); i++) {
				MessageDto mdto = msg.get(i);
				Wh_mlc mdc = new Wh_mlc();
				mdc.set_id(mdto.id);
				mdc.setSender(mdto.sender);
				mdc.setIcon(mdto.icon);
				mdc.setTopic(mdto.topic);
				mdc.setSenderSex(mdto.senderSex);
				mdc.setContent(mdto.content);

				// Stored as the text of the long; readers parse it back with Long.parseLong.
				mdc.setSendDate(String.valueOf(mdto.sendDate));
				mdc.setSubType(mdto.subType);
				// isAdmin and read are stored as 1 and 0 and read back by comparing with 1.
				mdc.setIsAdmin(mdto.isAdmin ? 1 : 0);
				mdc.setRead(mdto.read ? 1 : 0);
				mdc.setChatId(mdto.chatId);
				mdc.setSenderId(mdto.senderId);
				mdc.setReceiverId(mdto.receiverId);
				messages.add(mdc);
			}
			db.beginTransaction();
			int i = 0;
			try {
				for (i = 0; i < messages.size(); i++) {
					Wh_mlc mdc = messages.get(i);
					if (flage) {
						// Thirteen positional values; their order must follow the message table's
						// column order.
						db.execSQL(
								"INSERT INTO " + CacheDbHelper.messageTable + " VALUES(?, ?, ?, ?,"
										+ "?, ?, ?, ?,"
										+ "?,?,?,?,?)",
								new Object[] { mdc.get_id(), mdc.getSender(),
										mdc.getIcon(), mdc.getTopic(),
										mdc.getSenderSex(), mdc.getContent(),
										mdc.getSendDate(), mdc.getSubType(),
										mdc.getIsAdmin(), mdc.getRead(),
										mdc.getChatId(), mdc.getSenderId(),
										mdc.getReceiverId() });
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// A failed insert leaves the transaction unmarked, so endTransaction rolls back
				// the whole page.
				Log.d("mlcDBManager", "add error");
			} finally {
				lastSendDate = null;
				lastId = null;
				db.endTransaction();
			}
		}
	}

	/**
	 * type is unboxed when compared with 0, so it must not be null. Here only the presence of rows
	 * is checked; the cursor is closed, and searchMessages or loadCachedMessages query again.
	 */
	public PageDto<MessageDto> queryMessages(Context context, Integer type, String keyword, boolean isRefresh) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		String sql = null;
		sql = "SELECT * FROM " + CacheDbHelper.messageTable
				+ " order by sendDate desc LIMIT 0,10";
		Cursor cursor = db.rawQuery(sql, null);
		boolean hasRows = cursor != null && cursor.getCount() != 0;
		if (cursor != null) cursor.close();
		if (hasRows) {
			
			// Example: type 0, isRefresh false and keyword " ab " searches the cache; a null or
			// blank keyword loads the newest ten rows; type 1 or a refresh always goes to the
			// server.
			if (type == 0 && isRefresh == false) {
				if (keyword != null && !keyword.trim().equals("")) {
					pageDto = searchMessages(type, keyword);
				} 
				else {
					pageDto = loadCachedMessages(type, keyword);
				}
			} else {
				// Fetching before clearCache means a fetch that throws leaves the old rows in
				// place.
				pageDto = fetchMessagesFromServer(type, keyword);
				//delete cache
				clearCache();
				saveMessages(pageDto, true);
				AppPrefs.setFirstMsgList(context, false);
			}
		} else {
			pageDto = fetchMessagesFromServer(type, keyword);
			//delete cache
			clearCache();
			saveMessages(pageDto, true);
			AppPrefs.setFirstMsgList(context, false);
		}

		return pageDto;
	}

	public PageDto<MessageDto> searchMessages(Integer type, String keyword) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		String sql = null;
		// The keyword is wrapped in % on both sides, so it matches anywhere in topic or sender; a
		// % or _ inside the keyword also acts as a wildcard.
		String pattern = "%" + keyword + "%";
		try {
			sql = "SELECT * FROM " + CacheDbHelper.messageTable
					+ " WHERE topic like ?"
					+ " or sender like ?"
					+ " order by sendDate desc LIMIT 0,10";
		} catch (SQLException e) {
		}
		// Returns at most the ten newest matches.
		Cursor cursor = db.rawQuery(sql, new String[] { pattern, pattern });
		if (cursor != null) {
			List<MessageDto> messages = new ArrayList<MessageDto>();
			while (cursor.moveToNext()) {
				MessageDto message = new MessageDto();
				message.id = cursor.getString(cursor.getColumnIndex("_id"));
				message.topic = cursor.getString(cursor
						.getColumnIndex("topic"));
				message.content = cursor.getString(cursor
						.getColumnIndex("content"));
				message.isAdmin = cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1;
				message.sender = cursor.getString(cursor
						.getColumnIndex("sender"));
				message.senderSex = cursor.getString(cursor
						.getColumnIndex("senderSex"));
				message.read = cursor.getInt(cursor.getColumnIndex("read")) == 1;
				message.sendDate = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("sendDate")));
				message.subType = cursor.getString(cursor
						.getColumnIndex("subType"));
				message.icon = cursor.getString(cursor.getColumnIndex("icon"));
				message.chatId = cursor.getString(cursor
						.getColumnIndex("chatId"));
				message.senderId = cursor.getString(cursor
						.getColumnIndex("senderId"));
				message.receiverId = cursor.getString(cursor
						.getColumnIndex("receiverId"));
				messages.add(message);
			}
			cursor.close();
			// When the search finds nothing, the server page for the same type and keyword is
			// returned but not cached.
			if (messages.size() > 0) {
				pageDto.records = messages;
			} else {
				// run server
				pageDto = fetchMessagesFromServer(type, keyword);
			}
		} else {
			// run server
			pageDto = fetchMessagesFromServer(type, keyword);
		}
		return pageDto;
	}

	/**
	 * Reads the newest ten rows; if there are none it fetches from the server and replaces the
	 * cache with that page. keyword is used only for the server call.
	 */
	public PageDto<MessageDto> loadCachedMessages(Integer type, String keyword) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		String sql = null;
		try {
			sql = "SELECT * FROM " + CacheDbHelper.messageTable
					+ " order by sendDate desc LIMIT 0,10";
		} catch (SQLException e) {
		}
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			List<MessageDto> messages = new ArrayList<MessageDto>();
			while (cursor.moveToNext()) {
				MessageDto message = new MessageDto();
				message.id = cursor.getString(cursor.getColumnIndex("_id"));
				message.topic = cursor.getString(cursor
						.getColumnIndex("topic"));
				message.content = cursor.getString(cursor
						.getColumnIndex("content"));
				message.isAdmin = cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1;
				message.sender = cursor.getString(cursor
						.getColumnIndex("sender"));
				message.senderSex = cursor.getString(cursor
						.getColumnIndex("senderSex"));
				message.read = cursor.getInt(cursor.getColumnIndex("read")) == 1;
				message.sendDate = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("sendDate")));
				message.subType = cursor.getString(cursor
						.getColumnIndex("subType"));
				message.icon = cursor.getString(cursor.getColumnIndex("icon"));
				message.chatId = cursor.getString(cursor
						.getColumnIndex("chatId"));
				message.senderId = cursor.getString(cursor
						.getColumnIndex("senderId"));
				message.receiverId = cursor.getString(cursor
						.getColumnIndex("receiverId"));
				messages.add(message);
			}
			cursor.close();
			if (messages.size() > 0) {
				pageDto.records = messages;
			} else {
				// run server
				pageDto = fetchMessagesFromServer(type, keyword);
				
				clearCache();
				saveMessages(pageDto, true);	
			}
		} else {
			// run server
			pageDto = fetchMessagesFromServer(type, keyword);
		}
		return pageDto;
	}
	
	/**
	 * Deletes every row of the message table; an SQLException is swallowed and the rows stay as
	 * they were.
	 */
	public void clearCache() {
		try {
			if (!CacheDbHelper.messageTable.isEmpty())
				db.execSQL("DELETE FROM " + CacheDbHelper.messageTable);
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the server's page for type and keyword without caching it.
	 */
	public PageDto<MessageDto> fetchMessagesFromServer(Integer type,
			String keyword) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		pageDto = CityConfig.getMessage().listMessages(type, keyword);
		return pageDto;
	}

	/**
	 * After the server call, this removes the chat's rows from the message table, as deleteChats
	 * does.
	 */
	public void deleteChat(String id) {
		CityConfig.getMessage().deleteMessages(id);
		db.delete(CacheDbHelper.messageTable, "chatId=?", new String[] { id });
	}

	/**
	 * The server delete comes first; then each id's rows are deleted in one transaction, which is
	 * rolled back as a whole on failure.
	 */
	public void deleteChats(String... ids) {
		CityConfig.getMessage().deleteMessages(ids);

		db.beginTransaction();
		int i = 0;
		try {
			for (i = 0; i < ids.length; i++) {
				db.execSQL("DELETE FROM " + CacheDbHelper.messageTable
						+ " where chatId=?", new Object[] { ids[i] });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("mlcDBManager", "delete error");
		} finally {
			lastSendDate = null;
			lastId = null;
			db.endTransaction();
		}
	}

	/**
	 * Closes the handle shared by every other method of this object.
	 */
	public void close() {
		db.close();
	}
}
