/*
 * ListView that only disables overscroll, calling setOverScrollMode(2) by reflection on API 9 and
 * up.
 */
package General.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

/*
 * listview避免到最底部拉倒延伸效果
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				Method mMethod = View.class.getMethod("setOverScrollMode",
						int.class);
				mMethod.setAccessible(true);
				// Failures are printed and otherwise ignored, which leaves the default mode.
				mMethod.invoke(this, 2);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
