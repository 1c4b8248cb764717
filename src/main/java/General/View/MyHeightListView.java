/*
 * ListView that does the same as MyGridView: its height spec becomes AT_MOST with a huge size so
 * it lays out all rows, and overscroll is switched off by reflection on API 9 and up.
 */
package General.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

public class MyHeightListView extends ListView {

	public MyHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				Method mMethod = View.class.getMethod("setOverScrollMode",
						int.class);
				mMethod.setAccessible(true);
				mMethod.invoke(this, 2); // OVER_SCROLL_NEVER = 2的值，所有的版本都是2
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The incoming height spec is ignored; only the parent's width spec is kept.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
