/*
 * Keeps the current share's title, text, link, image and keys in static fields. Every screen reads
 * and overwrites these fields, so a value set for one share stays until the next share replaces
 * it. The share method sends only text, through SinaShare.
 */
package com.melvetra.HunterCommon.Third.Weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import General.Share.SinaShare;

/**
 * 当前分享的内容，分享面板（UmengShareToLayout）从这里读取。
 */
public class ShareContent {
	public static String title;
	public static String description;
	/** 分享的网页链接 */
	public static String linkUrl;
	/** 缩略图，也是保存到相册的图片 */
	public static Bitmap thumbBitmap;
	/** 来往分享的key，appKey和laiwangKey有一个非空时才能分享到来往 */
	public static String appKey;
	public static String laiwangKey;
	/** 为true时不显示保存图片 */
	public static boolean saveDisabled;

	/**
	 * 把文字分享到新浪微博，结果报给listener。
	 */
	public static void share(Activity activity, String text, SnsPostListener listener) {
		new SinaShare(activity).shareText(text, listener);
	}
}
