/*
 * Every content setter funnels into setTitleTextUrlImage, and every share overload funnels into
 * the abstract shareWithImage, so a subclass implements a single share method. The set* methods
 * only store fields for share(). The share* methods pass their own values straight through and
 * ignore the stored ones. The format* helpers replace an empty title, text or link with a default.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import General.util.AppExit;

import java.io.File;

/**
 * 分享渠道的基类。子类实现shareWithImage，其余的分享方法都转到它。
 * SharePanel按注册的类用无参或Activity构造函数创建子类，再用setShareContent交给它面板的配置和内容。
 */
public abstract class ShareBase implements ShareController {

	public Activity activity;
	public ShareConfig shareConfig;
	/**
	 * Filled by subclasses when they share; nothing in this class reads it.
	 */
	public UMSocialService socialService;
	/** 分享结果的回调，setShareContent时为面板本身 */
	public SnsPostListener postListener;

	// 待分享内容
	public String title;
	public String text;
	public String url;
	public Object image;

	public ShareBase() {
	}

	public ShareBase(Activity activity) {
		setActivity(activity);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// A config is made here only while none exists; setShareContent later replaces it with the
		// panel's.
		if (shareConfig == null && activity != null) {
			shareConfig = new ShareConfig(activity);
		}
	}

	@Override
	public void setShareContent(SharePanel sharePanel) {
		this.activity = sharePanel.activity;
		this.shareConfig = sharePanel.config;
		// The panel also replaces the activity and config, so results of share() go to the panel.
		this.postListener = sharePanel;
		setTitleTextUrlImage(sharePanel.title, sharePanel.text, sharePanel.link, sharePanel.image);
	}

	@Override
	public void setText(String text) {
		// The partial setters clear the fields they don't take, so an image stored earlier is
		// dropped.
		setTitleTextUrlImage(null, text, null, null);
	}

	@Override
	public void setTitleAndText(String title, String text) {
		setTitleTextUrlImage(title, text, null, null);
	}

	@Override
	public void setTitleTextUrl(String title, String text, String url) {
		setTitleTextUrlImage(title, text, url, null);
	}

	@Override
	public void setTitleTextUrlImage(String title, String text, String url, Object img) {
		this.title = title;
		this.text = text;
		this.url = url;
		this.image = img;
	}

	/** 用set*方法设定的内容分享，结果报给postListener。 */
	public void share() {
		shareWithImage(title, text, url, image, postListener);
	}

	@Override
	public void shareText(String text, SnsPostListener listener) {
		shareWithImage(null, text, null, null, listener);
	}

	@Override
	public void shareTitleAndText(String title, String text, SnsPostListener listener) {
		shareWithImage(title, text, null, null, listener);
	}

	@Override
	public void shareTitleTextUrl(String title, String text, String url, SnsPostListener listener) {
		shareWithImage(title, text, url, null, listener);
	}

	@Override
	public abstract void shareWithImage(String title, String text, String url, Object img, SnsPostListener listener);

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * 把图片对象转为分享用的图片：Bitmap、网络地址或文件路径、File、drawable资源ID或图片字节。
	 * null或不认识的对象返回null。
	 */
	public UMImage buildImage(Activity activity, Object img) {
		// The checks run in order. An empty String, null and any other type fall through to null,
		// which callers must accept.
		if (img instanceof Bitmap) {
			return new UMImage(activity, (Bitmap) img);
		} else if (img instanceof String && ((String) img).length() > 0) {
			return new UMImage(activity, (String) img);
		} else if (img instanceof File) {
			return new UMImage(activity, ((File) img).getAbsolutePath());
		} else if (img instanceof Integer) {
			// decodeResource and decodeByteArray return null when the data is not a decodable
			// image, so a UMImage may be built around a null bitmap.
			return new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), (Integer) img));
		} else if (img instanceof byte[]) {
			byte[] data = (byte[]) img;
			return new UMImage(activity, BitmapFactory.decodeByteArray(data, 0, data.length));
		}
		return null;
	}

	/** 空标题用应用名代替。 */
	public String formatTitle(String title) {
		if (title == null || title.length() <= 0) {
			return AppExit.getAppName(activity);
		}
		return title;
	}

	/** 空文字为""。 */
	public String formatText(String text) {
		return text == null ? "" : text;
	}

	/** 空链接用配置的分享链接代替。 */
	public String formatUrl(String url) {
		// Without a config an empty link comes back as it was given, null or "".
		if ((url == null || url.length() <= 0) && shareConfig != null) {
			return shareConfig.shareUrl;
		}
		return url;
	}
}
