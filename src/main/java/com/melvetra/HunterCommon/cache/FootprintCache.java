/*
 * Caches footprint pages in one of two SQLite tables, chosen at construction, and fills the table
 * from the server when it cannot answer. The table name then selects both the local query and the
 * server call. queryFootprints reads rows older than a start footprint and uses them only when
 * some row's lastnumber equals that start id, as hasLastNumber checks. Otherwise it fetches a page
 * and stores it through saveFootprints. hasLastNumber also writes the shared hasLastNumber field.
 */
package com.melvetra.HunterCommon.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Json.Wh_pfc;
import th.ellazo.service2.CityConfig;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.FootprintDto;
import th.ellazo.service2.dto.PageDto;

public class FootprintCache {
	/**
	 * Mode 0 uses recentContactTable and mode 1 uses recentChatTable.
	 */
	private static final int MODE_USER = 0;
	private static final int MODE_ALL = 1;
	private CacheDbHelper dbHelper;
	private SQLiteDatabase db;
	private boolean hasLastNumber = false;
	/**
	 * Stays null for any mode other than MODE_USER or MODE_ALL.
	 */
	private String tableName = null;
	
	public FootprintCache(Context context, int mode) {
		dbHelper = new CacheDbHelper(context);
		db = dbHelper.getWritableDatabase();
		if(mode==MODE_USER)
		{
			tableName = CacheDbHelper.recentContactTable;
		}else if(mode==MODE_ALL)
		{
			tableName = CacheDbHelper.recentChatTable;
		}
	}

	/**
	 * Rows are inserted only when flage is true; with false the transaction commits with nothing
	 * written. Null or empty records do nothing.
	 */
	public void saveFootprints(PageDto<FootprintDto> pageDto, boolean flage) {
		if (pageDto.records != null && pageDto.records.size() > 0) {
			List<FootprintDto> msg = pageDto.records;
			List<Wh_pfc> footprints = new ArrayList<Wh_pfc>();
			for (int i = 0; i < msg.size(); i++) {
				FootprintDto pfdto = msg.get(i);
				Wh_pfc pfc = new Wh_pfc();
				pfc.set_id(pfdto.id);
				pfc.setUserId(pfdto.userId);
				pfc.setUserName(pfdto.userName);
				pfc.setAvatar(pfdto.avatar);
				pfc.setContent(pfdto.content);
				pfc.setContentIcon(pfdto.contentIcon);
				pfc.setItems(new Gson().toJson(pfdto.links));
				pfc.setTime(String.valueOf(pfdto.time));
				pfc.setLastnumber(pfdto.number);
				footprints.add(pfc);
			}

			db.beginTransaction();
			int i = 0;
			try {
				for (i = 0; i < footprints.size(); i++) {
					Wh_pfc pfc = footprints.get(i);
					if (flage == true) {
						// Nine positional values that must follow the table's column order; links
						// go in as JSON under items, and time as the text of the long.
						db.execSQL(
								"INSERT INTO " + tableName + " VALUES(?, ?, ?, ?,"
										+ "?, ?, ?,"
										+ "?,?)",
								new Object[] { pfc.get_id(), pfc.getUserId(),
										pfc.getUserName(), pfc.getAvatar(),
										pfc.getContent(), pfc.getContentIcon(),
										pfc.getItems(), pfc.getTime(),
										pfc.getLastnumber() });
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// A failed insert skips setTransactionSuccessful, so endTransaction rolls back the
				// whole page.
				Log.d("pfcDBManager", "add error");
			} finally {

				db.endTransaction();
			}
		}
	}

	public PageDto<FootprintDto> queryFootprints(String userId, String slastid) {
		PageDto<FootprintDto> pageDto = new PageDto<FootprintDto>();
		String sql = null;
		String[] args = null;
		// recentChatTable rows are limited to userId, recentContactTable rows are not. Both return
		// rows older than the time of the row with id slastid, newest first and without a limit.
		if (tableName.equals(CacheDbHelper.recentChatTable)) {
			sql = "SELECT * FROM "+tableName+" WHERE time < (select time from "+tableName
					+" where _id=?) and userId=? order by time desc";
			args = new String[] { String.valueOf(slastid), String.valueOf(userId) };
		} else if(tableName.equals(CacheDbHelper.recentContactTable)) {
			sql = "SELECT * FROM "+tableName+" WHERE time < (select time from "+tableName
					+" where _id=?)  order by time desc";
			args = new String[] { String.valueOf(slastid) };
		}
		Cursor cursor = db.rawQuery(sql, args);
		// An empty result, including when slastid has no row, goes to the server, and the fetched
		// page is cached.
		if (cursor.getCount() != 0) {
			hasLastNumber =  hasLastNumber(userId, slastid);
		}else
		{
			pageDto = fetchFootprintsFromServer(userId,slastid);
			saveFootprints(pageDto, true);
			return pageDto;
		}
		// Local rows are used only when some row's lastnumber equals slastid; otherwise the server
		// is asked.
		if (cursor != null && hasLastNumber == true) {
			List<FootprintDto> footprints = new ArrayList<FootprintDto>();
			while (cursor.moveToNext()) {
				FootprintDto.Builder builder = new FootprintDto.Builder();
				FootprintDto footprintDto = new FootprintDto(builder);
				footprintDto.id = cursor.getString(cursor
						.getColumnIndex("_id"));
				footprintDto.userId = cursor.getString(cursor
						.getColumnIndex("userId"));
				footprintDto.userName = cursor.getString(cursor
						.getColumnIndex("userName"));
				footprintDto.avatar = cursor.getString(cursor
						.getColumnIndex("avatar"));
				footprintDto.content = cursor.getString(cursor
						.getColumnIndex("content"));
				footprintDto.contentIcon = cursor.getString(cursor
						.getColumnIndex("contentIcon"));
				footprintDto.time = Long.parseLong(cursor.getString(cursor
						.getColumnIndex("time")));
				// items holds the links JSON written by saveFootprints.
				footprintDto.links = new Gson().fromJson(
						cursor.getString(cursor.getColumnIndex("items")),
						new FootprintLinkListToken().getType());
				footprintDto.number = cursor.getString(cursor
						.getColumnIndex("lastnumber"));
				footprints.add(footprintDto);
			}
			cursor.close();
			
			if (footprints.size() > 0 || hasLastNumber(userId, slastid)) {
				pageDto.records = footprints;
			} else{
				pageDto = fetchFootprintsFromServer(userId, slastid);
				saveFootprints(pageDto, true);
				}
			} else {
				// run server
				pageDto = fetchFootprintsFromServer(userId, slastid);
				saveFootprints(pageDto, true);
			}
		
		return pageDto;
	}
	
	
	
	/**
	 * Counts rows of the current table whose lastnumber equals slastid; userId is not used. Stores
	 * the answer in the hasLastNumber field as well as returning it.
	 */
	public boolean hasLastNumber(String userId, String slastid)
	{
		String sql = null;
			
			sql = "SELECT * FROM "+ tableName+" WHERE lastnumber=?";	
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(slastid) });
			if (cursor.getCount() == 0)
			{
				hasLastNumber = false;
			}
			else
			{hasLastNumber = true;}
			
			return hasLastNumber;
	}

	/**
	 * recentChatTable passes userId and slastid to getUserFootprints; recentContactTable asks for
	 * friends' footprints and ignores both arguments.
	 */
	public PageDto<FootprintDto> fetchFootprintsFromServer(String userId,
			String slastid) {
		PageDto<FootprintDto> pageDto = new PageDto<FootprintDto>();
		if(tableName.equals(CacheDbHelper.recentChatTable)) {
			pageDto = CityConfig.getFootprint().getUserFootprints(userId, slastid);
		} else if(tableName.equals(CacheDbHelper.recentContactTable)) {
			pageDto = CityConfig.getFootprint().getFriendsFootprints();
		}
		return pageDto;
	}
	

	public void close() {
		db.close();
	}
}
