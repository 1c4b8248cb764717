/*
 * A stack of names in an ArrayList: push and pop work at the end, and fullPath joins the names
 * front to back.
 */
package com.melvetra.HunterCommon.Server.Setting;

import java.util.ArrayList;

/**
 * The path of field names from the settings root down to the node being visited, joined with
 * dots. HunterServerSetting.initSettingKey pushes a name when it descends into a field and pops it
 * when that field's frame is done.
 */
public class SettingKey {
	private final ArrayList<String> path = new ArrayList<String>();

	public void push(String name) {
		path.add(name);
	}

	/**
	 * Popping the root frame, which has no name of its own, leaves the path empty.
	 */
	public void pop() {
		if (path.size() > 0)
			path.remove(path.size() - 1);
	}

	/**
	 * Each part is followed by a dot and name comes last; e.g. path [user, th3api] with name
	 * userName gives user.th3api.userName, and an empty path gives just the name.
	 */
	public String fullPath(String name) {
		StringBuilder builder = new StringBuilder();
		for (String part : path) {
			builder.append(part).append('.');
		}
		return builder.append(name).toString();
	}
}
