/*
 * Extends YixinShare, and through it WeixinShare's sharing path, changing only the platform
 * constant.
 */
package General.Share;

import android.app.Activity;

import com.umeng.socialize.bean.g;

/**
 * 易信朋友圈的分享实现，内容与YixinShare相同。
 */
public class YixinCircleShare extends YixinShare {

	public YixinCircleShare() {
		super();
	}

	public YixinCircleShare(Activity act) {
		super(act);
	}

	@Override
	protected g getPlatform() {
		return g.YIXIN_CIRCLE;
	}
}
