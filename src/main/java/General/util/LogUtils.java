/*
 * Debug logging gated by two switches, AppConfig's cached debug flag and the logEnabled field,
 * plus short-toast helpers. debugLog reads AppConfig.isDebug, which defaults to true, so messages
 * are logged until configuration has been loaded from a Context.
 */
package General.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class LogUtils {

	public static boolean logEnabled = true;
	
	/**
	 * Tags the message with the object's runtime class. A null object is silently ignored.
	 */
	public static void logForObject(Object obj, String msg) {
		if (obj != null) {
			LogUtils.debugLog(obj.getClass(), msg);
		}
	}
	
    public static void debugLog(Class<?> cls, String msg) {
		if (!AppConfig.isDebug() || !LogUtils.logEnabled) {
			return;
		}

		// The tag is the class's simple name, for example "ImageSaver".
		Log.d(cls.getSimpleName(), msg);
	}
    
    public static void showToastResource(Context context, int resourceId) {
    	Toast.makeText(context, resourceId, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToastMessage(Context context, String msg) {
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Casts the default toast view to a LinearLayout, switches it to horizontal and inserts the
     * icon before the message text.
     */
    public static void showIconToast(Context context, int imageRes, int msgRes) {
    	Toast iconToast = Toast.makeText(context, msgRes, Toast.LENGTH_SHORT);
    	LinearLayout toastLinearLayout = (LinearLayout)iconToast.getView();
    	//set horizontal layout
    	toastLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    	//adding the imageview as first element to the layout
    	ImageView imageView = new ImageView(context);
    	imageView.setImageResource(imageRes);
    	LinearLayout.LayoutParams imageParams = LayoutUtils.newWrapContentParams();
    	imageParams.gravity = Gravity.CENTER;
    	imageView.setLayoutParams(imageParams);
    	toastLinearLayout.addView(imageView, 0);
    	iconToast.show();
    }
}
