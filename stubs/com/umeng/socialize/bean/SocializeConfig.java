// Stand-in for the Umeng social SDK: the per-service settings (SSO handlers; platforms need no setup here).
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.x;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
	private final List<x> handlers = new ArrayList<x>();

	/** Registers an SSO handler; one of the same kind replaces the earlier one. */
	public void d(x handler) {
		for (int i = 0; i < handlers.size(); i++) {
			if (handlers.get(i).getClass() == handler.getClass()) {
				handlers.set(i, handler);
				return;
			}
		}
		handlers.add(handler);
	}

	/** The SSO handler for an activity request code, or null. */
	public x a(int requestCode) {
		for (x handler : handlers) {
			if (handler.requestCode == requestCode)
				return handler;
		}
		return null;
	}

	/** Adds QQ with its app id, key and target url; the stand-in shares to every platform as is. */
	public void a(Activity activity, String appId, String appKey, String targetUrl) {
	}

	/** Adds an app platform (such as Twitter) by its package; the stand-in shares to every platform as is. */
	public void a(Activity activity, g platform, String packageName, boolean sso) {
	}
}
