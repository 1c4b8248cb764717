/*
 * Base for settings nodes. The key path sits in a transient field, so it stays out of
 * serialization and has to be set again after loading.
 */
package com.melvetra.HunterCommon.Server.Setting;

import th.ellazo.Dto;

/**
 * A node of the settings tree. HunterServerSetting gives every node its key path through
 * setSettingKey after loading, and the node names its own fields under that path with feildKey.
 */
public class SettingElement extends Dto {
	transient String settingKey = "";

	public void setSettingKey(String key) {
		settingKey = key;
	}

	public String getSettingKey() {
		return settingKey;
	}

	/**
	 * The full key of one field of this node, for example "user.th3api.sinaWeiboApp.userName".
	 */
	protected String feildKey(String field) {
		// With no key path, as on the root node, the bare field name is the full key.
		if (settingKey == null || settingKey.length() == 0)
			return field;
		return settingKey + "." + field;
	}
}
