/*
 * GridView that measures itself as tall as all its rows and turns off overscroll on API 9 and up,
 * so a grid nested in a scrolling parent shows every row.
 */
package General.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Method;

public class MyGridView extends GridView
{

    /**
     * 如果直接继承GridView在ScrollView下面只能显示一行
     */
    
    
    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                try {
                    // The call goes through reflection. Any failure is only printed, and the view
                    // keeps its default overscroll mode.
                    Method mMethod = View.class.getMethod("setOverScrollMode",
                            int.class);
                    mMethod.setAccessible(true);
                    mMethod.invoke(this, 2);   //OVER_SCROLL_NEVER = 2的值，所有的版本都是2
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Shifting right by 2 keeps the size within the bits MeasureSpec reserves for size.
        // AT_MOST lets the grid grow to its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
    
    
    
}
