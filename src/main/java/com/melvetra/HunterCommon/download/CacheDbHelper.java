/*
 * Keeps an SQLite table that maps a download URL to the local file path it was saved under, plus
 * the time the row was first written. findByUrl is the lookup the other two methods build on.
 * saveRecord uses it to choose between updating the existing row and inserting a new one.
 * removeByUrl uses it to get the row id and the path it returns.
 */
package com.melvetra.HunterCommon.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.sql.Timestamp;

public class CacheDbHelper extends SQLiteOpenHelper {
    static final String TABLE_NAME = "file_indexes";
    /**
     * Pattern for android.text.format.DateFormat; the stored text must also parse with
     * Timestamp.valueOf in findByUrl.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";

    public CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                         int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an integer primary key, so SQLite assigns it on insert. url has no unique
        // constraint, and findByUrl reads only the first matching row.
        String command = "create table if not exists " + TABLE_NAME + "(id integer primary key,url varchar,path varchar,lastAccessTime DATETIME)";
        db.execSQL(command);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the stored path only when a row was found and deleted, so the caller can delete that
     * file; null means nothing was removed.
     */
    public String removeByUrl(String url) {
        CacheRecord currentRecord = this.findByUrl(url);
        if (currentRecord == null) {
            return null;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_NAME, "id = ?", new String[]{currentRecord.id});
        return count == 0 ? null : currentRecord.path;
    }

    public boolean saveRecord(String url, String path) {
        boolean success = false;
        CacheRecord currentRecord = this.findByUrl(url);
        SQLiteDatabase db = this.getWritableDatabase();
        long count;
        ContentValues values = new ContentValues();
        // An existing row only gets its path replaced; lastAccessTime keeps the value written at
        // insert.
        if (currentRecord != null) {
            String[] args = {currentRecord.id};
            values.put("path", path);
            count = db.update(TABLE_NAME, values, "id = ?", args);
            success = count > 0;
        } else {
            values.put("url", url);
            values.put("path", path);
            String lastAccessTime = DateFormat.format(DATE_FORMAT, System.currentTimeMillis()).toString();
            values.put("lastAccessTime", lastAccessTime);
            count = db.insert(TABLE_NAME, null, values);
            // insert returns -1 on failure and the new row id otherwise.
            success = count >= 0;
        }
        return success;

    }

    public CacheRecord findByUrl(String url) {
        SQLiteDatabase db = this.getReadableDatabase();
        CacheRecord record = null;
        String[] columns = new String[]{"id", "url", "path", "lastAccessTime"};
        String[] args = new String[]{url};
        Cursor cursor = db.query(TABLE_NAME, columns, "url = ?", args, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                record = new CacheRecord();
                record.id = cursor.getString(0);
                record.url = cursor.getString(1);
                record.path = cursor.getString(2);
                // Timestamp.valueOf throws IllegalArgumentException if the stored text does not
                // parse as yyyy-[m]m-[d]d hh:mm:ss.
                record.lastAccessTime = Timestamp.valueOf(cursor.getString(3));
            }
            cursor.close();
        }
        return record;
    }

    public class CacheRecord {
        public String id;
        public String url;
        public String path;
        public Timestamp lastAccessTime;
    }


}
