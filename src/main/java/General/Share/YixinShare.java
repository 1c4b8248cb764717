/*
 * Reuses WeixinShare's sharing unchanged except for the platform returned by getPlatform.
 */
package General.Share;

import android.app.Activity;

import com.umeng.socialize.bean.g;

/**
 * 易信好友的分享实现，内容与WeixinShare相同。
 */
public class YixinShare extends WeixinShare {

	public YixinShare() {
		super();
	}

	public YixinShare(Activity act) {
		super(act);
	}

	@Override
	protected g getPlatform() {
		return g.YIXIN;
	}
}
