/*
 * Thin wrapper over one private SharedPreferences file, "app" or "app_runtim", plus key names
 * shared across the app. Each factory call builds a new wrapper around the named file. Every write
 * opens an editor and commits it synchronously, so the value is on disk when the call returns and
 * the write runs on the caller's thread.
 */
package com.melvetra.HunterCommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvetra.HunterCommon.AppBasic;

public class Preferences {

    public static final String CUR_CITY_KEY = "CUR_CITY";
    public static final String VERSION_QUERIED_KEY = "VERSION_QUERIED";
    public static final String CITY_UPDATED_KEY = "CITY_UPDATED";
    public static final String HANDLED_LOCAL_FAILED_KEY = "IS_HANDLED_LOCAL_FAILED";

    public static final String HOST_KEY = "_key_host";
    public static final String PORT_KEY = "_key_port";


    /**
     * Two separate files, so clearing one leaves the other untouched.
     */
    private static final String DEFAULT_PREFS_NAME = "app";
    private static final String RUNTIME_PREFS_NAME = "app_runtim";

    SharedPreferences prefs;

    Preferences(Context context, String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString2(String key, String value){
        // commit() blocks until written, and its success result is ignored; the other writers
        // behave the same.
        prefs.edit().putString(key, value).commit();
    }
    public void putBoolean2(String key, Boolean value){
        prefs.edit().putBoolean(key,value).commit();
    }

    public void putInt2(String key, int value){
        prefs.edit().putInt(key, value).commit();
    }
    public void putLong3(String key, long value){
        prefs.edit().putLong(key,value).commit();
    }

    /**
     * Stores exactly like putLong3; only the name differs.
     */
    public void putTimestamp(String key, long value){
        prefs.edit().putLong(key,value).commit();
    }

    public String getString(String key, String defvalue){
        return prefs.getString(key, defvalue);
    }

    public Boolean getBoolean(String key, boolean defvalue){
        return prefs.getBoolean(key, defvalue);
    }

    public int getInt(String key, int defvalue){
        return prefs.getInt(key, defvalue);
    }

    /**
     * Reading a key stored under a different type throws ClassCastException, as SharedPreferences
     * does.
     */
    public Long getLong(String key, long defvalue){
        return prefs.getLong(key, defvalue);
    }
    public float getFloat(String key, float defvalue){
        return prefs.getFloat(key, defvalue);
    }

    /**
     * Removes every key in this wrapper's file only.
     */
    public void clearAll(){
        prefs.edit().clear().commit();
    }

    public static Preferences getDefault(Context context){
        return new Preferences(context, DEFAULT_PREFS_NAME);
    }

    public static Preferences getDefaultInstance(){
        // Uses the application object's context, so it works without an Activity at hand.
        return new Preferences(AppBasic.getInstance().getApplicationContext(), DEFAULT_PREFS_NAME);
    }

    /**
     * Same as getDefaultInstance: the default file, through the application context.
     */
    public static Preferences global(){
        return getDefaultInstance();
    }

    /**
     * Same as getDefault.
     */
    public static Preferences of(Context context){
        return getDefault(context);
    }

    /**
     * Same as putString2.
     */
    public void putString(String key, String value){
        putString2(key, value);
    }

    /**
     * Same as putInt2.
     */
    public void putInt(String key, int value){
        putInt2(key, value);
    }

    /**
     * Opens the "app_runtim" file, kept apart from the default "app" file.
     */
    public static Preferences getRuntime(Context context){
        return new Preferences(context, RUNTIME_PREFS_NAME);
    }

}
