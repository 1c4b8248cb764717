/*
 * Fixed table from each share label's string resource id to the ShareBase subclass that performs
 * it. ShareRegistry holds the single static instance, and the keys are the same ids SharePanel
 * uses for its items; the other label maps to SaveImageShare and the cancel label to CancelShare.
 */
package General.Share;

import app.general.lib.R;

import java.util.HashMap;

class ShareClassMap extends HashMap<Integer, Class> {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled once at construction; a later put with an existing id would replace that entry.
	 */
	ShareClassMap() {
		put(R.string.umeng_div_sms, SmsShare.class);
		put(R.string.umeng_div_email, EmailShare.class);
		put(R.string.umeng_div_tencent, TencentShare.class);
		put(R.string.umeng_div_sina, SinaShare.class);
		put(R.string.umeng_div_qq, QqShare.class);
		put(R.string.umeng_div_qq_zone, QZoneShare.class);
		put(R.string.umeng_div_renren, RenrenShare.class);
		put(R.string.umeng_div_douban, DoubanShare.class);
		put(R.string.umeng_div_weixin, WeixinShare.class);
		put(R.string.umeng_div_weixin_circle, WeixinCircleShare.class);
		put(R.string.umeng_div_yx, YixinShare.class);
		put(R.string.umeng_div_yx_circle, YixinCircleShare.class);
		put(R.string.umeng_div_lw, LaiWangShare.class);
		put(R.string.umeng_div_lw_circle, LaiWangDynamicShare.class);
		put(R.string.umeng_div_twitter, TwitterShare.class);
		put(R.string.umeng_div_facebook, FacebookShare.class);
		put(R.string.umeng_div_other, SaveImageShare.class);
		put(R.string.umeng_div_cancel, CancelShare.class);
	}
}
