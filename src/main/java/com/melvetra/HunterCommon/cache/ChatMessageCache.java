/*
 * Keeps a local SQLite copy of chat messages and asks the server when the copy has nothing to
 * show. saveMessages turns each MessageDto into a Wh_mdc row and inserts the page in one
 * transaction. It either inserts every row, or only messages not older than the newest known one,
 * tracked in lastSendDate and lastId. queryMessages pages ten rows before or after a start
 * message; when it finds none, it fetches that page through fetchMessagesFromServer and stores it
 * with forced inserts. The delete methods call the server before removing local rows, and close
 * releases the shared database handle.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.Wh_mdc;
import th.ellazo.service2.CityConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.dto.PageDto;

public class ChatMessageCache {
	private CacheDbHelper dbHelper;
	/**
	 * Opened writable once in the constructor and shared by every query and write until close is
	 * called.
	 */
	private SQLiteDatabase db;
	/**
	 * Send date and id of the reference message, filled by the first shouldInsert call of a save
	 * and reset to null when a save or bulk delete ends, so each save looks them up again.
	 */
	private String lastSendDate = null;
	private String lastId = null;
	
	public ChatMessageCache(Context context) {
		dbHelper = new CacheDbHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	
	/**
	 * With flage true every record is inserted; with false each one must pass shouldInsert. A null
	 * or empty records list does nothing.
	 */
	public void saveMessages(PageDto<MessageDto> pageDto,boolean flage)
	{
		if(pageDto.records!=null&&pageDto.records.size()>0){
		List<MessageDto> msg = pageDto.records;
		List<Wh_mdc> messages = new ArrayList<Wh_mdc>();
		for (int i = 0; i < msg.size(); i++) {
			MessageDto mdto = msg.get(i);
			Wh_mdc mdc = new Wh_mdc();
			mdc.set_id(mdto.id);
			mdc.setChatId(mdto.chatId);
			mdc.setTopic(mdto.topic);
			mdc.setContent(mdto.content);
			// Booleans are stored as 1 and 0, and queryMessages reads them back by comparing with
			// 1.
			mdc.setIsAdmin(mdto.isAdmin ? 1:0);
			mdc.setSender(mdto.sender);
			mdc.setSenderId(mdto.senderId);
			mdc.setSenderSex(mdto.senderSex);
			mdc.setRead(mdto.read?1:0);
			// The long send date is stored as decimal text, which isAfterLast and queryMessages
			// turn back into a number with Long.parseLong.
			mdc.setSendDate(String.valueOf(mdto.sendDate));
			mdc.setSubType(mdto.subType);
			mdc.setReceiverId(mdto.receiverId);
			mdc.setIcon(mdto.icon);
			// The item and task-link lists are stored as JSON text and rebuilt on read with
			// ItemLinkListToken and TaskLinkListToken.
			mdc.setItems(new Gson().toJson(mdto.items));
			mdc.setTaskLinks(new Gson().toJson(mdto.taskLinks));
			mdc.setIsMe(mdto.isMe ? 1:0);
			mdc.setGold(mdto.gold);
			messages.add(mdc);
		}

		// All inserts share one transaction: if any insert throws, the catch logs it and
		// endTransaction runs without setTransactionSuccessful, so none of this page's rows are
		// kept.
		db.beginTransaction();
		int i = 0;
		try {
			for (i = 0; i < messages.size(); i++) {
				Wh_mdc mdc = messages.get(i);
				// With flage true the short-circuit skips shouldInsert, so lastSendDate and lastId
				// stay null during the loop.
				if (flage || shouldInsert(mdc)) {
					// The 17 values are positional, so their order must follow the table's column
					// order.
					db.execSQL("INSERT INTO "+ CacheDbHelper.chatTable+" VALUES(?, ?, ?, ?," +
							"?, ?, ?, ?," +
							"?, ?, ?, ?," +
							"?, ?, ?, ?," +
							"?)",
							new Object[] { mdc.get_id(), mdc.getChatId(), mdc.getTopic(),
							mdc.getContent(),mdc.getIsAdmin(), mdc.getSender(),
							mdc.getSenderId(), mdc.getSenderSex(),mdc.getRead(),
							mdc.getSendDate(),
							mdc.getSubType(), mdc.getReceiverId(),mdc.getIcon(),
							mdc.getItems(),mdc.getTaskLinks(),mdc.getIsMe(), mdc.getGold() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("MdcDBManager", "add error");
		} finally {
			lastSendDate = null;
			lastId = null;
			db.endTransaction();
		}
		}
	}

	// Compares against the newest cached message of the same chat, looked up once per save
	private boolean shouldInsert(Wh_mdc mdc) {
		// Once an earlier message of this save has set the reference, no query is made.
		if (lastSendDate != null && lastId != null) {
			return isAfterLast(mdc);
		} else {
			// Ordering by sendDate desc with limit 0,1 returns at most the newest row of this
			// chat.
			Cursor cursor = db.query(CacheDbHelper.chatTable,
					new String[] { "_id", "sendDate" }, "chatId=?",
					new String[] { mdc.getChatId() }, null, null,
					"sendDate desc", "0,1");
			if (cursor != null) {
				Wh_mdc last = null;
				while (cursor.moveToNext()) {
					last = new Wh_mdc();
					last.set_id(cursor.getString((cursor.getColumnIndex("_id"))));
				    last.setSendDate( cursor.getString((cursor.getColumnIndex("sendDate"))));
				}
				cursor.close();
				// With no cached row for the chat the message becomes the reference itself and is
				// inserted; later messages of the same save are then measured against it.
				if (last == null) {
					lastSendDate = mdc.getSendDate();
					lastId = mdc.get_id();
					return true;
				} else {
					lastSendDate = last.getSendDate();
					lastId = last.get_id();
					return isAfterLast(mdc);
				}
			} else {
				lastSendDate = mdc.getSendDate();
				lastId = mdc.get_id();
				return true;
			}
		}
	}

	/**
	 * Accepts a message only if its id differs from the reference and its send date is equal or
	 * later. Example: reference id a at 1000; b at 1000 passes, a at 1000 fails on the id, c at
	 * 999 fails on the date.
	 */
	private boolean isAfterLast(Wh_mdc mdc) {
		return (lastSendDate == null || lastId == null) ? false : 
			!lastId.equals(mdc.get_id())
				&& (Long.parseLong(mdc.getSendDate()) >= Long
						.parseLong(lastSendDate));
	}
	
	/**
	 * Returns up to ten cached messages on one side of startId's send date, oldest first.
	 * chatOrReceiver true filters by chatId, otherwise by receiverId when it is given; else the
	 * last query runs with topic as its first argument.
	 */
	public PageDto<MessageDto> queryMessages(boolean chatOrReceiver, String chatId, String receiverId, String topic, 
			String direction, String startId) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		// A null direction counts as Next; any value other than Next pages backwards.
		direction = (direction == null ? "Next" : direction);
		String sql = null;
		String[] args = null;
		if (chatOrReceiver == true) {
			// Next selects later messages in ascending order, anything else earlier messages in
			// descending order. If startId has no row, the subquery yields NULL, the comparison
			// matches nothing and the server is asked instead.
			sql = "SELECT * FROM "+ CacheDbHelper.chatTable
				+" WHERE chatId = ?"
				+ " AND sendDate " + (direction.equals("Next") ? ">" : "<") +" (SELECT sendDate FROM "+ CacheDbHelper.chatTable+" WHERE _id = ?"
				+ ") order by sendDate " + (direction.equals("Next") ? "asc" : "desc") + " LIMIT 0,10";
			args = new String[] { String.valueOf(chatId), String.valueOf(startId) };
		}else if (receiverId != null)
		{
			sql = "SELECT * FROM "+ CacheDbHelper.chatTable
			+" WHERE receiverId = ?"
			+ " AND sendDate " + (direction.equals("Next") ? ">" : "<") +" (SELECT sendDate FROM "+ CacheDbHelper.chatTable+" WHERE _id = ?"
			+ ") order by sendDate " + (direction.equals("Next") ? "asc" : "desc") + " LIMIT 0,10";
			args = new String[] { String.valueOf(receiverId), String.valueOf(startId) };
		}
		else {
			sql = "SELECT * FROM "+ CacheDbHelper.chatTable
			+" WHERE chatId = ?"
			+ " AND sendDate " + (direction.equals("Next") ? ">" : "<") +" (SELECT sendDate FROM "+ CacheDbHelper.chatTable+" WHERE _id = ?"
			+ ") order by sendDate " + (direction.equals("Next") ? "asc" : "desc") + " LIMIT 0,10";
			args = new String[] { String.valueOf(topic), String.valueOf(startId) };
		}		
		Cursor cursor = db.rawQuery(sql, args);
		
		if (cursor != null) {
		List<MessageDto> messages = new ArrayList<MessageDto>();
		
		while (cursor.moveToNext()) {
			MessageDto message = new MessageDto();
			message.id = cursor.getString(cursor.getColumnIndex("_id"));
			message.chatId=cursor.getString(cursor.getColumnIndex("chatId"));
			message.topic = cursor.getString(cursor.getColumnIndex("topic"));
			message.content = cursor.getString(cursor.getColumnIndex("content"));
			message.isAdmin = cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1;
			message.sender = cursor.getString(cursor.getColumnIndex("sender"));
			message.senderId = cursor.getString(cursor.getColumnIndex("senderId"));
			message.senderSex = cursor.getString(cursor.getColumnIndex("senderSex"));
			message.read = cursor.getInt(cursor.getColumnIndex("read")) == 1;
			message.sendDate = Long.parseLong(cursor.getString(cursor.getColumnIndex("sendDate")));
			message.subType = cursor.getString(cursor.getColumnIndex("subType"));
			message.receiverId = cursor.getString(cursor.getColumnIndex("receiverId"));
			message.icon = cursor.getString(cursor.getColumnIndex("icon"));
			message.items= new Gson().fromJson(cursor.getString(cursor.getColumnIndex("items")),new ItemLinkListToken().getType());
			message.taskLinks=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("taskLinks")),new TaskLinkListToken().getType());
			message.isMe = cursor.getInt(cursor.getColumnIndex("isMe")) == 1;
			message.gold = cursor.getInt(cursor.getColumnIndex("gold"));
			messages.add(message);
		}
		cursor.close();
	
		if (messages.size() > 0) {
				// "Next" rows come out oldest first; other rows come out newest first and are
				// reversed, so the page is returned oldest first.
				if (!direction.equals("Next")) {
					Collections.reverse(messages);
				}
				pageDto.records = messages;
			} else {
				//run server		
				pageDto = fetchMessagesFromServer(chatOrReceiver, chatId, receiverId, topic, direction, startId);
				// Server rows are saved with flage true, so they skip the newer-than-last check.
				saveMessages(pageDto, true);		
			}
		
		return pageDto;
	}else
	{
		//run server
		pageDto = fetchMessagesFromServer(chatOrReceiver, chatId, receiverId, topic, direction, startId);
	
		// When the query gives no cursor, the server page is returned without being cached.
		return pageDto;
	}
	}
	
	/**
	 * Picks the server call from the same flags as queryMessages: group messages by chatId, else
	 * topic messages when receiverId is null, else messages with receiverId.
	 */
	public PageDto<MessageDto> fetchMessagesFromServer(boolean chatOrReceiver, String chatId, String receiverId, String topic, 
			String direction, String startId) {
		PageDto<MessageDto> pageDto = new PageDto<MessageDto>();
		// Without a start message the direction is dropped too, so the server gets neither.
		direction = (startId == null ? null : direction);
		if (chatOrReceiver == true) {
			pageDto = CityConfig.getMessageGroup().listGroupMessages(chatId, direction, startId);
		} else if (receiverId == null) {
			pageDto = CityConfig.getMessage().readChatMessages(null, topic, direction, startId);
		} else {
			pageDto = CityConfig.getMessage().readChatMessages(receiverId, null, direction, startId);
		}
		return pageDto;
	}

	/**
	 * The server delete runs first; if it throws, the local rows stay.
	 */
	public void deleteChat(String id) {
		CityConfig.getMessage().deleteMessages(id);
		db.delete(CacheDbHelper.chatTable, "chatId=?", new String[] { id });
	}

	/**
	 * Deletes each id's rows inside one transaction; any failure is logged and all local deletes
	 * of this call are rolled back.
	 */
	public void deleteChats(String... ids) {
		CityConfig.getMessage().deleteMessages(ids);

		db.beginTransaction();
		int i = 0;
		try {
			for (i = 0; i < ids.length; i++) {
				db.execSQL("DELETE FROM "+ CacheDbHelper.chatTable+" where chatId=?", 
						new Object[] { ids[i]});			
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d("MdcDBManager", "delete error");
		} finally {
			lastSendDate = null;
			lastId = null;
			db.endTransaction();
		}
	}

	/**
	 * Closes the handle that every other method of this object uses.
	 */
	public void close() {
		db.close();
	}
}
