/*
 * Opens the shared inbox SQLite database and creates its three tables: top-level news, guild
 * messages and per-category guild news. All columns except the integer flags are TEXT, and no
 * table declares a key, so the caches delete or deactivate old rows themselves before inserting.
 */
package com.melvetra.HunterCommon.inbox;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * All inbox caches share the talvevia_cache_3.db file. The table names are static fields assigned in
 * the constructor, so they stay null until a helper is built.
 */
public class InboxDbHelper extends SQLiteOpenHelper {
	private static final int version = 2;
	public static String inboxTopTable;
	// 公会消息保存
	public static String guildMessageTable;
	public static String categoryMessageTable;

	/**
	 * The context is not used; the name is fixed.
	 */
	private static String getDatabaseName(Context context) {
		String ss = "talvevia_cache_" + 3;
		ss += ".db";
		return ss;
	}

	public InboxDbHelper(Context context) {
		super(context, getDatabaseName(context), null, version);
		inboxTopTable = "inbox_for_top_cache";
		guildMessageTable = "inbox_for_guild_message_cache";
		categoryMessageTable = "inbox_for_category_message_cache";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters because the caches insert with positional VALUES lists.
		String createTopTableSql = "CREATE TABLE IF NOT EXISTS " + inboxTopTable
				+ "(_id TEXT,icon TEXT," + "title TEXT,content TEXT,"
				+ "createdTime TEXT,msgType TEXT," + "subType TEXT,link TEXT,"
				+ "isRead INTEGER,playerId TEXT)";
		String createGuildMessageSql = "CREATE TABLE IF NOT EXISTS "
				+ guildMessageTable + "(_id TEXT," + "msgJson TEXT,"
				+ "playerId TEXT,createdTime TEXT)";
		String createCategoryMessageSql = "CREATE TABLE IF NOT EXISTS "
				+ categoryMessageTable + "(_id TEXT," + "msgJson TEXT,"
				+ "playerId TEXT,createdTime TEXT," + "category TEXT,msg_status INTEGER,isRead INTEGER" + ")";
		db.execSQL(createTopTableSql);
		db.execSQL(createGuildMessageSql);
		db.execSQL(createCategoryMessageSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade reruns the IF NOT EXISTS statements, so existing tables and their rows stay
		// unchanged and only missing tables are added.
		onCreate(db);
	}

}
