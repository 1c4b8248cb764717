/*
 * Opens one SQLite file holding six cache tables, created together on first open. Every column has
 * text affinity and none is a key, so a table accepts duplicate _id rows and the writers decide
 * what a row means. Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which drops
 * all six tables and runs onCreate again, so cached rows are lost on any version change.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local cache database: chat messages, the message list, topic comments, the recent
 * footprint lists and the user log. The caches insert whole rows, so each table's columns are in
 * the order that its cache writes them.
 */
public class CacheDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "hunter_cache.db";
	private static final int DATABASE_VERSION = 1;

	public static final String chatTable = "chat_message";
	public static final String messageTable = "message_list";
	public static final String commentTable = "topic_comment";
	public static final String recentContactTable = "recent_contact";
	public static final String recentChatTable = "recent_chat";
	public static final String userLogTable = "user_log";

	public CacheDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this again after its drops, and leaves any table
		// already present as it is.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + chatTable + " (_id VARCHAR, chatId VARCHAR, topic VARCHAR,"
				+ " content TEXT, isAdmin VARCHAR, sender VARCHAR, senderId VARCHAR, senderSex VARCHAR, read VARCHAR,"
				+ " sendDate VARCHAR, subType VARCHAR, receiverId VARCHAR, icon VARCHAR, items TEXT, taskLinks TEXT,"
				+ " isMe VARCHAR, gold VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + messageTable + " (_id VARCHAR, sender VARCHAR, icon VARCHAR,"
				+ " topic VARCHAR, senderSex VARCHAR, content TEXT, sendDate VARCHAR, subType VARCHAR, isAdmin VARCHAR,"
				+ " read VARCHAR, chatId VARCHAR, senderId VARCHAR, receiverId VARCHAR)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + commentTable + " (_id VARCHAR, nickName VARCHAR, playerId VARCHAR,"
				+ " comment TEXT, avatar VARCHAR, place VARCHAR, createdDate VARCHAR, isMe VARCHAR, number VARCHAR,"
				+ " likedCount VARCHAR, isLiked VARCHAR, repliedCount VARCHAR, replies TEXT)");
		// The two recent tables share one column list, so a change here changes both.
		String footprint = " (_id VARCHAR, userId VARCHAR, userName VARCHAR, avatar VARCHAR, content TEXT,"
				+ " contentIcon VARCHAR, items TEXT, time VARCHAR, lastnumber VARCHAR)";
		db.execSQL("CREATE TABLE IF NOT EXISTS " + recentContactTable + footprint);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + recentChatTable + footprint);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + userLogTable + " (loginfo TEXT)");
	}

	/**
	 * The tables only cache what the server holds, so an upgrade starts them afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The array must list every table onCreate makes. A table left out keeps its old rows and
		// shape, since CREATE TABLE IF NOT EXISTS then skips it.
		for (String table : new String[] { chatTable, messageTable, commentTable, recentContactTable,
				recentChatTable, userLogTable }) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}
}
