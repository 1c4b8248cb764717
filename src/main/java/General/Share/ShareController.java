/*
 * Declares the operations of a share channel: content setters, share calls that post text, title,
 * url and image with a SnsPostListener, lifecycle hooks, and an activity-result hook. The
 * ShareBase subclasses shown override only shareWithImage and onActivityResult.
 */
package General.Share;

import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public interface ShareController {
	public void setShareContent(SharePanel sharePanel);
	public void setText(String text);
	public void setTitleAndText(String title, String text);
	public void setTitleTextUrl(String title, String text, String url);
	public void setTitleTextUrlImage(String title, String text, String url, Object img);
	
	/**
	 * 分享纯文本
	 * @param text
	 * @param listener
	 */
	public void shareText(String text, SnsPostListener listener);
	
	/**
	 * 分享标题和文本
	 * @param title
	 * @param text
	 * @param listener
	 */
	public void shareTitleAndText(String title, String text, SnsPostListener listener);
	
	/**
	 * 分享标题、文本和链接
	 * @param title
	 * @param text
	 * @param url
	 * @param listener
	 */
	public void shareTitleTextUrl(String title, String text, String url, SnsPostListener listener);
	
	
	/**
	 * The widest share call. img is an untyped Object that the channels hand to buildImage or
	 * BitmapHelper.toBitmap.
	 */
	public void shareWithImage(String title, String text, String url,Object img, SnsPostListener listener);
	public void onResume();
	public void onPause();
	public void onDestroy();
	//用于分享回调
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
