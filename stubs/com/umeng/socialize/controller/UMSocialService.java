// Stand-in for the Umeng social SDK: the share service; it holds the content and reports each share done to its listener (e-mail and SMS open the device's mail or SMS app with the text, as the SDK does), and a platform sign-in the account that a run or test sets (a fresh one if none), or a cancel when told to.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_CANCEL = 40000;

	static Map<String, Object> accountInfo;
	static boolean cancelSignIn;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<g, String> webSites = new EnumMap<g, String>(g.class);
	private String text;
	private UMediaObject media;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig a() {
		return config;
	}

	/** Sets the text to share. */
	public void a(String text) {
		this.text = text;
	}

	/** Sets the media (image or platform content) to share; null clears it. */
	public void a(UMediaObject media) {
		this.media = media;
	}

	/** Sets the link shown with a platform's post. */
	public void a(g platform, String url) {
		webSites.put(platform, url);
	}

	/** Shares straight to the platform. */
	public void a(Activity activity, g platform, SocializeListeners.SnsPostListener listener) {
		post(activity, platform, listener);
	}

	/** Shares through the platform's edit page; the stand-in has none, so it posts straight away. */
	public void b(Activity activity, g platform, SocializeListeners.SnsPostListener listener) {
		post(activity, platform, listener);
	}

	/** Sets the account info (uid, access_token, screen_name...) that the next sign-ins report; null gives a fresh uid and token each time. */
	public static void setStandInAccount(Map<String, Object> info) {
		accountInfo = info;
	}

	/** Makes sign-in report a cancel (status 40000) instead of an account. */
	public static void setStandInCancel(boolean cancel) {
		cancelSignIn = cancel;
	}

	/** Signs in to the platform and reports the account's info (see setStandInAccount). */
	public void a(Activity activity, g platform, SocializeListeners.UMDataListener listener) {
		if (listener == null)
			return;
		listener.a();
		if (cancelSignIn) {
			listener.a(STATUS_CANCEL, null);
			return;
		}
		Map<String, Object> info = new HashMap<String, Object>();
		if (accountInfo != null)
			info.putAll(accountInfo);
		if (!info.containsKey("uid"))
			info.put("uid", UUID.randomUUID().toString());
		if (!info.containsKey("access_token"))
			info.put("access_token", UUID.randomUUID().toString());
		listener.a(STATUS_SUCCESS, info);
	}

	private void post(Activity activity, g platform, SocializeListeners.SnsPostListener listener) {
		if (platform == g.EMAIL) {
			Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822").putExtra(Intent.EXTRA_TEXT, text);
			if (media instanceof UMImage)
				mail.putExtra(Intent.EXTRA_SUBJECT, ((UMImage) media).title);
			activity.startActivity(Intent.createChooser(mail, null));
		} else if (platform == g.SMS) {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text));
		}
		if (listener == null)
			return;
		// Reports 200 for every platform, even when nothing was sent; the SDK reports the
		// platform's real outcome.
		listener.r();
		listener.a(platform, STATUS_SUCCESS, new m(descriptor));
	}
}
