/*
 * Holds the app's server settings as a single shared instance that Gson rebuilds from CityConfig's
 * settings JSON. After each successful parse, initSettingKey walks the object graph by reflection
 * and gives each nested setting its key path. requestUpdate reports whether the data is missing or
 * older than 30 minutes, and the static helpers expose the server address and the current city,
 * which is also saved to preferences.
 */
package com.melvetra.HunterCommon.Server.Setting;

import android.content.Context;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Server.Setting.System.SystemSetting;
import com.melvetra.HunterCommon.Server.Setting.User.UserSetting;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.Preferences;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import th.ellazo.Dto;
import th.ellazo.ApiConfig;
import th.ellazo.service2.CityConfig;

public class HunterServerSetting extends Dto {
    /**
     * Zero until the first successful parse, so requestUpdate returns true at startup even though
     * a default instance exists.
     */
    static long lastUpdateTime = 0;
    /**
     * Replaced by whatever fromJson returns in updatSetting; a null result leaves it null, which
     * requestUpdate treats as stale.
     */
    static HunterServerSetting instance = new HunterServerSetting();
    SystemSetting sys = new SystemSetting();
	UserSetting user = new UserSetting();;

    public static String getCurrentHostw() {
        return "http://"+ ApiConfig.host+":"+ApiConfig.port;
    }

    public static void setCurrentCity(Context context, String currentCity) {
        CityConfig.currentCity = currentCity;
        // Saved under the "CUR_CITY" preference key.
        Preferences.getDefault(context).putString2("CUR_CITY", CityConfig.currentCity);
    }

    public static String getCurrentCity() {
        return CityConfig.currentCity;
    }

    public static HunterServerSetting getIntance(){
        return instance;
    }

    public SystemSetting getSystem() {
        return sys;
    }

	public UserSetting getUser() {
		return user;
	}
    
	
	//singleton instance function
	public static HunterServerSetting getInstance(){
		return instance;
	}

    /**
     * Exceptions are printed and swallowed. lastUpdateTime moves forward only when the parse gives
     * a non-null instance.
     */
    public static void updatSetting() {
        try {
            Gson serializer = new Gson();
            instance = serializer.fromJson(CityConfig.getSetting().getRoots(), HunterServerSetting.class);
            if (instance != null) {
                initSettingKey(instance, new SettingKey());
                lastUpdateTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // walks the setting objects depth-first and gives every node exposing setSettingKey its key path
    private static void initSettingKey(Object root, SettingKey settingKey) {
        Field[] fields = root.getClass().getDeclaredFields();
        ArrayList<Field[]> fieldsList = new ArrayList<>();
        ArrayList<Integer> indexList = new ArrayList<>();
        ArrayList<Object> fieldValueList = new ArrayList<>();
        fieldsList.add(fields);
        indexList.add(0);
        fieldValueList.add(root);
        while (fieldsList.size() > 0) {
            Field[] curFields = fieldsList.remove(fieldsList.size() - 1);
            int curIndex = indexList.remove(indexList.size() - 1);
            Object object = fieldValueList.remove(fieldValueList.size() -1);
            while (curIndex < curFields.length) {
                Field field = curFields[curIndex++];
                if (field == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object fieldValue = field.get(object);
                    Class c = field.getType();
                    Method method = c.getMethod("setSettingKey", new String().getClass());
                    if (method == null) {
                        continue;
                    }
                    method.invoke(fieldValue, settingKey.fullPath(field.getName()));
                    if (c.getDeclaredFields() == null) {
                        continue;
                    }
                    // curIndex has already moved past this field, so the parent resumes at the
                    // next sibling after the child's fields are done.
                    fieldsList.add(curFields);
                    indexList.add(curIndex);
                    fieldValueList.add(object);
                    settingKey.push(field.getName());
                    object = fieldValue;
                    curFields = c.getDeclaredFields();
                    curIndex = 0;
                } catch (Exception e) {
                }
            }
            settingKey.pop();
        }
    }

    public static boolean requestUpdate() {
        // The elapsed milliseconds are cut to whole minutes. For example, 1,860,000 ms gives 31
        // and triggers an update, while 1,850,000 ms gives 30 and does not.
        return instance == null || (System.currentTimeMillis() - lastUpdateTime)/60/1000 > 30;
    }

}
