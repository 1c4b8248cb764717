/*
 * Reuses WeixinShare's whole sharing path; only the platform constant that shareWithImage targets
 * differs.
 */
package General.Share;

import android.app.Activity;

import com.umeng.socialize.bean.g;

/**
 * 微信朋友圈的分享实现，内容与WeixinShare相同。
 */
public class WeixinCircleShare extends WeixinShare {

	public WeixinCircleShare() {
		super();
	}

	public WeixinCircleShare(Activity act) {
		super(act);
	}

	@Override
	protected g getPlatform() {
		return g.WEIXIN_CIRCLE;
	}
}
