/*
 * Shows centred toasts built from the toast_layout resource, holding a text line and an optional
 * icon. Every public helper funnels into showCustomToast. The helpers that take a string resource
 * id resolve it to text first, and the helpers without an image pass -1, which means "no icon".
 */
package General.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.R;

public class CustomToast {

	public static void showToastResource(Context aContext, int resourceId) {
    	// Duration 0 equals the platform's Toast.LENGTH_SHORT constant.
    	CustomToast.showCustomToast(aContext, aContext.getString(resourceId), -1, 0);
    }
	
	public static void showToastResourceWithDuration(Context aContext, int resourceId, int duration) {
    	CustomToast.showCustomToast(aContext, aContext.getString(resourceId), -1, duration);
    }
	
	public static void showToastText(Context aContext, String text) {
    	CustomToast.showCustomToast(aContext, text, -1, 0);
    }
	
	public static void showToastTextWithDuration(Context aContext, String text, int duration) {
    	CustomToast.showCustomToast(aContext, text, -1, duration);
    }

    public static void showCustomToastResource(Context aContext, int resourceId, int imageRes, int duration) {
    	CustomToast.showCustomToast(aContext, aContext.getString(resourceId), imageRes, duration);
    }
    
    /**
     * imageRes -1 removes the icon view from the layout with GONE; any other value is applied as
     * the icon's background. duration goes straight to Toast.setDuration, so callers pass
     * LENGTH_SHORT (0) or LENGTH_LONG (1).
     */
    public static void showCustomToast(Context context, String msg, int imageRes, int duration){
		//获取LayoutInflater对象  
        LayoutInflater inflater = LayoutInflater.from(context);  
        //由layout文件创建一个View对象  
        View layout = inflater.inflate(R.layout.toast_layout, null);  
        
        //实例化ImageView和TextView对象  
        TextView info = (TextView)layout.findViewById(R.id.info);
        info.setText(msg);
        ImageView icon = (ImageView)layout.findViewById(R.id.icon);
        if (imageRes == -1) {
        	icon.setVisibility(View.GONE);
        } else {
        	icon.setBackgroundResource(imageRes);
        }
        
        //创建Toast对象  
        Toast toast = new Toast(context);   
        toast.setDuration(duration);  
        toast.setView(layout);  
        // CENTER gravity with zero offsets replaces the toast's default placement.
        toast.setGravity(Gravity.CENTER, 0, 0);  
        toast.show();
	}
}
