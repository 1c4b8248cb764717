/*
 * Saves the share image to the device album instead of posting it. BitmapHelper turns img into a
 * Bitmap, ImageSaver stores it with url as its third argument, and a toast shows the saved path
 * when one comes back. The title, text and listener are not used.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.general.lib.R;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import General.util.BitmapHelper;
import General.util.ImageSaver;
import General.util.LogUtils;

public class SaveImageShare extends ShareBase {
	public SaveImageShare(){}
	public SaveImageShare(Activity act) {
		super(act);
	}
	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		Bitmap bitmap = BitmapHelper.toBitmap(activity, img);
		String pathName = ImageSaver.saveBitmapToAlbum(activity,
				bitmap, url);
		// A null or empty path shows no toast.
		if (pathName != null && pathName.length() > 0) {
			LogUtils.showToastMessage(activity, activity
					.getString(R.string.umeng_div_save_sucess, pathName));
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

}
