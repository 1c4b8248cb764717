/*
 * Screen-size queries, factories for LinearLayout.LayoutParams, and a helper that sizes a ListView
 * to show every row without scrolling. The width and height helpers read DisplayMetrics from the
 * default display, either through the application's WindowManager or through an Activity's.
 */
package General.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LayoutUtils {
	
	/**
	 * Uses the application context's window service, so any Context works, not only an Activity.
	 */
	public static int getScreenWidth(Context mContext) {
		
		int width = 0;
        WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        
        width = outMetrics.widthPixels;
        
		return width;
	}
	
	public static LayoutParams newZeroSizeParams() {
		return new LayoutParams(0, 0);
	}
	
	public static LayoutParams newMatchWidthParams() {
		// Leaves the height at 0 for the caller to set, for example through a layout weight.
		return new LayoutParams(LayoutParams.MATCH_PARENT, 0);
	}
	
	public static LayoutParams newMatchWidthWrapHeightParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public static LayoutParams newWrapWidthMatchHeightParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
	
	public static LayoutParams newMatchParentParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	public static LayoutParams newWrapContentParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
    /**
     * Measures every row the adapter produces and sets the list's height to their sum plus one
     * divider between each pair of rows. For example, 3 rows of 48 px with a 1 px divider give
     * 48*3 + 1*2 = 146. Does nothing without an adapter, and an empty adapter gives height 0. Rows
     * are built fresh with a null convertView, and the list must already have layout params.
     */
    public static void setListViewHeightToContent(ListView listView) {
        // get listview adapter
    	ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }
        
        // get height of all items
        int allItemsHeight = 0;
        int items = listAdapter.getCount();
        
        for (int itemPos = 0; itemPos < items; itemPos++) {
        	View itemView = listAdapter.getView(itemPos, null, listView);
            // A measure spec of 0 is UNSPECIFIED on both axes, so each row reports its natural
            // height.
            itemView.measure(0, 0);
            allItemsHeight += itemView.getMeasuredHeight();
        }

        // reset listview height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty adapter instead of -1.
        params.height = allItemsHeight + (listView.getDividerHeight() * Math.max(items - 1, 0));
        listView.setLayoutParams(params);
    }
    
    public static int getActivityScreenWidth(Activity activity) {
    	DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        return dm.widthPixels;
    }
    
    public static int getActivityScreenHeight(Activity activity) {
    	DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        return dm.heightPixels;
    }
}
