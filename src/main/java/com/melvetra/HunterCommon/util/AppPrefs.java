/*
 * Static helpers that read and write Android SharedPreferences files. The "user" file holds login
 * and profile data: user id, name, avatar and password go through encryptValue on write and
 * decryptValue on read, while the username is stored as plain text. An "Info" file holds free
 * strings and longs, and a "CurInfo" file per decrypted user id holds per-user strings. Guide and
 * first-run flags each live in a file named after their key. Every write calls commit(), which
 * writes synchronously.
 */
package com.melvetra.HunterCommon.util;

import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	public static final String PUSH_SUBSCRIBES_KEY = "key_push_subscribes";
	public static final String PUSH_ALL_SUBSCRIBES_KEY = "key_push_all_subscribes";
	/**
	 * File for all login and profile values. loadCredentials reads the username under this same
	 * name, so both uses must stay equal.
	 */
	private static final String PREFS_NAME = "user";
	private static final String USER_ID_KEY = "user_id";
	private static final String USER_NAME_KEY = "user_name";
	private static final String USER_AVATAR_KEY = "user_avater";
	/**
	 * Holds the encrypted password of a hunter login; for that login type, clearCredentials
	 * removes only this value.
	 */
	private static final String PASSWORD_KEY = "pwd";
	/**
	 * When missing or equal to LOGIN_TYPE_HUNTER, loadCredentials and clearCredentials take the
	 * username/password branch; any other value selects the third-party branch.
	 */
	private static final String LOGIN_TYPE_KEY = "type";
	/**
	 * Encrypted JSON of a Credentials object, parsed by Gson in loadCredentials when the login
	 * type is not hunter.
	 */
	private static final String THIRD_USER_KEY = "third_user";
	private static final String BIND_USER_KEY = "bind_user";
	private static final String LOGIN_TYPE_HUNTER = "hunter";
	private static final String LOGIN_TYPE_THIRD = "third";
	/**
	 * Passed through Utility.md5 to form the AES key for every encrypted value; changing it leaves
	 * values already stored unreadable.
	 */
	private static final String CRYPTO_KEY = "TreasureHunter";
	private static final String IS_UPGRADE_AGAIN_KEY = "is_upgrade_again";
	private static final String PUSH_DISABLED_KEY = "isabled_push";
	private static final String SPLASH_DISABLED_KEY = "isabled_splash";
	public static final String SYNC_SIGNIN_KEY_PUBLIC = "sync_signin";
	private static final String PLAY_SOUND_DISABLED_KEY = "isabled_play_sound";
	public static final String SYNC_STORE_SIGNIN_KEY_PUBLIC = "sync_store_signin";
	public static final String SYNC_TASK_KEY = "sync_task";
	public static final String SYNC_COMMENT_KEY = "sync_comment";
	public static final String FIRST_EXPERIENCE_KEY = "first_experience";
	public static final String ANDROID_DEVICE_ID_KEY="_key_android_device_id";
	public static final String FIRST_LAUNCHER_KEY = "first_launcher";
	public static final String MAIN_LAUNCHER_ONE_KEY = "main_launcher_one";
	public static final String MAIN_LAUNCHER_TWO_KEY = "main_launcher_two";
	public static final String MAIN_LAUNCHER_THREE_KEY = "main_launcher_three";
	public static final String MAIN_LAUNCHER_FOUR_KEY = "main_launcher_four";
	public static final String TASK_LAUNCHER_KEY = "task_launcher";
	public static final String TASK_FINISH_LAUNCHER_KEY = "task_finsh_launcher";
	public static final String TASK_INFO_LAUNCHER_KEY = "task_info_launcher";
	public static final String EGG_INFO_LAUNCHER_KEY = "egg_info_launcher";
	public static final String EGG_SECOND_INFO_LAUNCHER_KEY = "egg_secend_info_launcher";
	public static final String TREASURE_LAUNCHER_KEY = "treasure_launcher";
	public static final String TREASURE_INFO_LAUNCHER_KEY = "treasure_info_launcher";
	public static final String LAST_LOGIN_TYPE_KEY = "last_login_type";
	public static final String SINA_TOKEN_KEY = "sina_token";
	public static final String QQ_TOKEN_KEY = "qq_token";
	public static final String WEIXIN_OPENID_KEY = "weixin_openid";
	public static final String PROMPTING_FOR_HOME_KEY = "prompting_for_home";
	public static final String PROMPTING_FOR_ITEM_KEY = "prompting_for_item";
	public static final String PROMPTING_FOR_MESSAGE_INFO_KEY = "prompting_for_messageInfo";
	public static final String SHARE_GUIDE_KEY = "_share_guide";
	public static final String PROMPTING_FOR_HOT_TASK_KEY = "prompting_for_hot_task";
	public static final String PROMPTING_FOR_EXCHANGE_KEY = "prompting_for_exchange";
	public static final String ENABLE_REFRESH_FRIENDS_LIST_KEY = "enableRefreshFriendsList";
	public static final String ENABLE_REFRESH_MESSAGE_LIST_KEY = "enableRefreshMessageList";
	public static final String EGG_SHOW_URL_KEY = "_key_egg_show_URL";
	public static final String FIRST_MSG_LIST_KEY = "_key_frist_msg_list";
	public static final String FIRST_TOPIC_LIST_KEY = "_key_frist_topic_list";
	public static final String CHAT_ROOM_LAST_SEND_KEY = "_key_chat_room_last_send";
	public static final String CHAT_ROOM_LAST_MSG_KEY = "_key_chat_room_last_msg";
	public static final String SLIDE_GUIDE_KEY = "_slide_guide";
	
	
	/**
	 * Marks the login as hunter type, so loadCredentials later pairs this username with the
	 * decrypted password. If encryption fails, null is stored, which removes the password key.
	 */
	private static void saveHunterLogin(Context ctx, String username,
			String password) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// 用户名存放在与文件名相同的key "user" 下
		s.edit().putString(PREFS_NAME, username)
				.putString(PASSWORD_KEY, encryptValue(password))
				.putString(LOGIN_TYPE_KEY, LOGIN_TYPE_HUNTER).commit();

	}

	// 存储用户昵称
	public static void setUserName(Context ctx, String userName) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A null name stays null through encryptValue, and putString with null removes the stored
		// name.
		s.edit().putString(USER_NAME_KEY, encryptValue(userName)).commit();
	}

	// 存储用户头像
	public static void setUserAvatar(Context ctx, String avatarURI) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		s.edit().putString(USER_AVATAR_KEY, encryptValue(avatarURI)).commit();
	}

	// -- 存储user_id，区分不同用户 --
	public static void setUserId(Context ctx, String userId) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// 保存时加密
		s.edit().putString(USER_ID_KEY, encryptValue(userId)).commit();

	}

	/**
	 * Only Credentials instances are saved; any other object, including null, is ignored without
	 * error.
	 */
	public static void saveAccount(Context ctx, Object credential) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		if(credential instanceof Credentials){
			Credentials cred = (Credentials)credential;
			saveHunterLogin(ctx, cred.getUsername(), cred.getPassword());
		}
	}

	public static Credentials loadCredentials(Context ctx) {
		Credentials result = null;
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A missing type counts as a hunter login. When nothing was saved yet, the result is
		// therefore a Credentials with null username and password, not null.
		String type = s.getString(LOGIN_TYPE_KEY, null);
		if (type == null || type.compareTo(LOGIN_TYPE_HUNTER) == 0) {
			result = new Credentials(s.getString(PREFS_NAME,
					null), decryptValue(s.getString(PASSWORD_KEY,
							null)));
		} else {
			String user = s.getString(THIRD_USER_KEY, null);
			// Null when the key is missing or decryption fails, and then the method returns null.
			user = decryptValue(user);
			if (user != null) {
				// The stored JSON must match the Credentials fields; malformed JSON makes Gson
				// throw, and nothing here catches it.
				result = new Gson().fromJson(user,
						Credentials.class);
			}

		}
		return result;
	}

	public static void clearCredentials(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String type = s.getString(LOGIN_TYPE_KEY, null);
		if (type == null || type.compareTo(LOGIN_TYPE_HUNTER) == 0) {
			// Keeps the username and type, so a later loadCredentials returns Credentials with the
			// username and a null password.
			s.edit().putString(PASSWORD_KEY, null).commit();
		} else {
			// Clearing the type as well makes the next loadCredentials take the hunter branch.
			s.edit().putString(THIRD_USER_KEY, null)
					.putString(LOGIN_TYPE_KEY, null).commit();
		}
	}

	public static void clearPreferences(Context ctx, String key) {
		// The argument names a whole preferences file, not a key, and every value in that file is
		// removed.
		SharedPreferences s = ctx.getSharedPreferences(key,Context.MODE_PRIVATE);
		// 清除所有指定Key下的数据
		s.edit().clear().commit();
	}

	public static String getUserId(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userId = s.getString(USER_ID_KEY, null);
		// Returns null when nothing is stored or when the stored text cannot be decrypted.
		userId = decryptValue(userId);
		return userId;
	}

	public static String getUserName(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userName = s.getString(USER_NAME_KEY, null);
		// Null when unset or undecryptable, as with getUserId.
		userName = decryptValue(userName);
		return userName;
	}

	public static String getUserAvatar(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userAvatar = s.getString(USER_AVATAR_KEY, null);
		userAvatar = decryptValue(userAvatar);
		return userAvatar;
	}

	public static String encryptValue(String value) {
		if (value != null) {
			try {
				// The key is recomputed from the constant on each call. encryptValue and
				// decryptValue must use the same key to round-trip.
				String key = Utility.md5(CRYPTO_KEY);
				value = CryptoUtil.encrypt(key, value);
			} catch (Exception ex) {
				// Any failure yields null, so callers cannot tell a failed encryption from an
				// absent value.
				return null;
			}
		}
		return value;
	}

	public static String decryptValue(String value) {
		if (value != null) {
			try {
				String key = Utility.md5(CRYPTO_KEY);
				value = CryptoUtil.decrypt(key, value);
			} catch (Exception ex) {
				// Failures such as malformed hex or a cipher error give null.
				return null;
			}
		}
		return value;
	}

	/**
	 * 标示是否显示再次更新
	 * 
	 */

	public static void setUpgradeAgainFlag(Context ctx, String value) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Stored unencrypted as a string, unlike the profile values.
		s.edit().putString(IS_UPGRADE_AGAIN_KEY, value).commit();

	}

	public static String getUpgradeAgainFlag(Context ctx) {
		String status = "";
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (s != null) {
			// Empty string when the flag was never set.
			status = s.getString(IS_UPGRADE_AGAIN_KEY, "");
		}
		return status;
	}

	/**
	 * 推送通知接收开启状态
	 * 
	 */

	public static void setPushDisabled(Context ctx, String value) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		s.edit().putString(PUSH_DISABLED_KEY, value).commit();

	}

	public static String getPushDisabled(Context ctx) {
		// The flag is kept as a string and defaults to "true" when never set.
		String status = "true";
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (s != null) {
			status = s.getString(PUSH_DISABLED_KEY, "true");
		}
		return status;
	}

	/**
	 * 推送通知播放声音开启状态
	 * 
	 */

	public static void setPlaySoundDisabled(Context ctx, String value) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		s.edit().putString(PLAY_SOUND_DISABLED_KEY, value).commit();

	}

	public static String getPlaySoundDisabled(Context ctx) {
		// Same string flag pattern as getPushDisabled, also defaulting to "true".
		String status = "true";
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (s != null) {
			status = s.getString(PLAY_SOUND_DISABLED_KEY, "true");
		}
		return status;
	}

	/**
	 * 启动画面开启状态
	 * 
	 */

	public static void setSplashDisabled(Context ctx, String value) {
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		s.edit().putString(SPLASH_DISABLED_KEY, value).commit();

	}

	public static String getSplashDisabled(Context ctx) {
		// Same pattern again, defaulting to "true".
		String status = "true";
		SharedPreferences s = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (s != null) {
			status = s.getString(SPLASH_DISABLED_KEY, "true");
		}
		return status;
	}

	/**
	 * 在 "Info" 中存储字符串
	 * 
	 */
	public static void putInfo(Context ctx, String key, String value) {
		// Shares the "Info" file with the long helpers. A key written there as a long makes
		// getString on it throw ClassCastException, so keys must not be reused across types.
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		s.edit().putString(key, value).commit();
	}

	/**
	 * 从 "Info" 中读取字符串
	 * 
	 * @param ctx
	 *            上下文关系
	 * @param key
	 *            存储内容key
	 * @return 不存在时为null
	 */

	public static String getInfo(Context ctx, String key) {
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		return s.getString(key, null);
	}

	/***
	 * 在 "Info" 中存储LONG
	 */

	public static void putBoxedLong(Context ctx, String key, Long value) {
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		// The Long is unboxed for putLong, so a null value throws NullPointerException.
		s.edit().putLong(key, value).commit();
	}

	/***
	 * 从 "Info" 中读取LONG
	 */

	public static Long getBoxedLong(Context ctx, String key) {
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		// Boxes the primitive result, so it is never null; a missing key gives 0.
		return s.getLong(key, 0l);
	}
	/***
	 * 存储消息列表的更新时间：LONG Key值:Token
	 */
	public static void putInboxUpdateTime(Context ctx,String token, Long value) {
		// Each token gets its own key, e.g. token "abc" gives "inbox_update_timeabc"; a null token
		// gives "inbox_update_timenull".
		String key = "inbox_update_time" + token;
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		s.edit().putLong(key, value).commit();
	}
	/***
	 * 获取消息列表的更新时间：LONG
	 * Key值：Token
	 */
	public static Long getInboxUpdateTime(Context ctx,String token) {
		// Must build the same key as putInboxUpdateTime; returns 0 for a token never stored.
		String key = "inbox_update_time" + token;
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		return s.getLong(key, 0l);
	}
	/**
	 * 按当前用户存储字符串
	 * 
	 */
	
	public static void putCurInfo(Context ctx, String key, String value) {
		// The file name embeds the decrypted user id, so each user has separate values: id "42"
		// uses "CurInfo42". With no stored id the file is "CurInfonull".
		SharedPreferences s = ctx.getSharedPreferences("CurInfo"+getUserId(ctx),
				Context.MODE_PRIVATE);
		s.edit().putString(key, value).commit();
	}
	
	/**
	 * 按当前用户读取字符串
	 *
	 */
	
	public static String getCurInfo(Context ctx, String key) {
		// Reads whichever file matches the user id at call time, so it does not see values written
		// under a different user id.
		SharedPreferences s = ctx.getSharedPreferences("CurInfo"+getUserId(ctx),
				Context.MODE_PRIVATE);
		return s.getString(key, null);
	}

	/**
	 * 在 "Info" 中存储long
	 * 
	 */
	public static void putLong2(Context ctx, String key, long value) {
		// Same "Info" file and keys as putBoxedLong, but it takes a primitive, so a null cannot
		// reach putLong.
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		s.edit().putLong(key, value).commit();
	}

	/**
	 * 从 "Info" 中读取long
	 * 
	 */

	public static long getLong2(Context ctx, String key) {
		SharedPreferences s = ctx.getSharedPreferences("Info",
				Context.MODE_PRIVATE);
		return s.getLong(key, 0l);
	}

	public static void setFirstExperience(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_EXPERIENCE_KEY,
				Context.MODE_PRIVATE);
		// Only false is ever written, so the flag reads true until this has been called once.
		s.edit().putBoolean(FIRST_EXPERIENCE_KEY, false).commit();
	}

	public static boolean getFirstExperience(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_EXPERIENCE_KEY,
				Context.MODE_PRIVATE);
		return s.getBoolean(FIRST_EXPERIENCE_KEY, true);
	}
	// 是否第一次进入我的消息列表
	public static boolean isFirstMsgList(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_MSG_LIST_KEY,
				Context.MODE_PRIVATE);
		// Unlike getFirstExperience, this defaults to false and becomes true only after
		// setFirstMsgList(true).
		return s.getBoolean(FIRST_MSG_LIST_KEY, false);
	}
	public static void  setFirstMsgList(Context ctx, boolean value) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_MSG_LIST_KEY,
				Context.MODE_PRIVATE);
		s.edit().putBoolean(FIRST_MSG_LIST_KEY, value).commit();
	}
	// 是否第一次进入TopicList
	public static boolean  isFirstTopicList(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_TOPIC_LIST_KEY,
				Context.MODE_PRIVATE);
		// Defaults to false, like isFirstMsgList.
		return s.getBoolean(FIRST_TOPIC_LIST_KEY, false);
	}
	public static void setFirstTopicList(Context ctx, boolean value) {
		SharedPreferences s = ctx.getSharedPreferences(FIRST_TOPIC_LIST_KEY,
				Context.MODE_PRIVATE);
		s.edit().putBoolean(FIRST_TOPIC_LIST_KEY, value).commit();
	}
	// 引导页标记，文件名与key相同
	public static void setLauncherFlag(Context ctx, String mainOne, boolean bool) {
		SharedPreferences s = ctx.getSharedPreferences(mainOne,
				Context.MODE_PRIVATE);
		// Only the eleven launcher keys below are written; any other name opens a file of that
		// name and writes nothing. The keys are distinct, so at most one branch runs.
		if (mainOne.equals(MAIN_LAUNCHER_ONE_KEY)) {
			s.edit().putBoolean(MAIN_LAUNCHER_ONE_KEY, bool).commit();
		}
		if (mainOne.equals(MAIN_LAUNCHER_TWO_KEY)) {
			s.edit().putBoolean(MAIN_LAUNCHER_TWO_KEY, bool).commit();
		}
		if (mainOne.equals(MAIN_LAUNCHER_THREE_KEY)) {
			s.edit().putBoolean(MAIN_LAUNCHER_THREE_KEY, bool).commit();
		}
		if (mainOne.equals(MAIN_LAUNCHER_FOUR_KEY)) {
			s.edit().putBoolean(MAIN_LAUNCHER_FOUR_KEY, bool).commit();
		}
		if (mainOne.equals(TASK_LAUNCHER_KEY)) {
			s.edit().putBoolean(TASK_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(TASK_INFO_LAUNCHER_KEY)) {
			s.edit().putBoolean(TASK_INFO_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(EGG_INFO_LAUNCHER_KEY)) {
			s.edit().putBoolean(EGG_INFO_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(TREASURE_LAUNCHER_KEY)) {
			s.edit().putBoolean(TREASURE_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(TREASURE_INFO_LAUNCHER_KEY)) {
			s.edit().putBoolean(TREASURE_INFO_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(TASK_FINISH_LAUNCHER_KEY)) {
			s.edit().putBoolean(TASK_FINISH_LAUNCHER_KEY, bool).commit();
		}
		if (mainOne.equals(EGG_SECOND_INFO_LAUNCHER_KEY)) {
			s.edit().putBoolean(EGG_SECOND_INFO_LAUNCHER_KEY, bool).commit();
		}
	}

	public static boolean getLauncherFlag(Context ctx, String info) {
		boolean result = false;
		SharedPreferences s = ctx.getSharedPreferences(info,
				Context.MODE_PRIVATE);
		// Returns false for names outside the same eleven keys and for flags never set.
		if (info.equals(MAIN_LAUNCHER_ONE_KEY)) {
			result = s.getBoolean(MAIN_LAUNCHER_ONE_KEY, false);
		} else if (info.equals(MAIN_LAUNCHER_TWO_KEY)) {
			result = s.getBoolean(MAIN_LAUNCHER_TWO_KEY, false);
		} else if (info.equals(MAIN_LAUNCHER_THREE_KEY)) {
			result = s.getBoolean(MAIN_LAUNCHER_THREE_KEY, false);
		} else if (info.equals(MAIN_LAUNCHER_FOUR_KEY)) {
			result = s.getBoolean(MAIN_LAUNCHER_FOUR_KEY, false);
		} else if (info.equals(TASK_LAUNCHER_KEY)) {
			result = s.getBoolean(TASK_LAUNCHER_KEY, false);
		} else if (info.equals(TASK_INFO_LAUNCHER_KEY)) {
			result = s.getBoolean(TASK_INFO_LAUNCHER_KEY, false);
		} else if (info.equals(EGG_INFO_LAUNCHER_KEY)) {
			result = s.getBoolean(EGG_INFO_LAUNCHER_KEY, false);
		}else if(info.equals(TREASURE_LAUNCHER_KEY)){
			result = s.getBoolean(TREASURE_LAUNCHER_KEY, false);
		}else if (info.equals(TREASURE_INFO_LAUNCHER_KEY)) {
			result = s.getBoolean(TREASURE_INFO_LAUNCHER_KEY, false);
		}else if (info.equals(TASK_FINISH_LAUNCHER_KEY)) {
			result = s.getBoolean(TASK_FINISH_LAUNCHER_KEY, false);
		}else if (info.equals(EGG_SECOND_INFO_LAUNCHER_KEY)) {
			result = s.getBoolean(EGG_SECOND_INFO_LAUNCHER_KEY, false);
		}
		
		
		
		return result;
	}

	// share_guide
	public static boolean isShareGuideShown(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(SHARE_GUIDE_KEY,
				Context.MODE_PRIVATE);
		// False until setShareGuideShown(true) has been called.
		return s.getBoolean(SHARE_GUIDE_KEY, false);
	}

	public static void setShareGuideShown(Context ctx, boolean show) {
		SharedPreferences s = ctx.getSharedPreferences(SHARE_GUIDE_KEY,
				Context.MODE_PRIVATE);
		s.edit().putBoolean(SHARE_GUIDE_KEY, show).commit();
	}

	// slide guide
	public static boolean isSlideGuideShown(Context ctx) {
		SharedPreferences s = ctx.getSharedPreferences(SLIDE_GUIDE_KEY,
				Context.MODE_PRIVATE);
		// False until setSlideGuideShown(true) has been called.
		return s.getBoolean(SLIDE_GUIDE_KEY, false);
	}

	public static void setSlideGuideShown(Context ctx, boolean show) {
		SharedPreferences s = ctx.getSharedPreferences(SLIDE_GUIDE_KEY,
				Context.MODE_PRIVATE);
		s.edit().putBoolean(SLIDE_GUIDE_KEY, show).commit();
	}
}
