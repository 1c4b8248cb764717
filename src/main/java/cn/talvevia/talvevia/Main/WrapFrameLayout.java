/*
 * Draws its children normally until dispatchDraw throws StackOverflowError. It then climbs to the
 * topmost ViewGroup ancestor, makes sure a WrapFrameLayoutPrev is that root's first child with
 * this layout as its callback, and invalidates. When the Prev draws, it calls cacheDraw, which
 * renders this layout's children into cachedBitmap. The next dispatchDraw here paints that bitmap
 * once and clears it.
 */
package cn.talvevia.talvevia.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 此类用来处理dispatchDraw方法导致的StackOverflow错误：出错时借助WrapFrameLayoutPrev缓存并绘制当前内容。
 */
public class WrapFrameLayout extends FrameLayout implements WrapFrameLayoutPrev.CacheDrawCallback
{

	public WrapFrameLayout(Context context)
	{
		super(context);
	}

	public WrapFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WrapFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Set by cacheDraw and used for one frame only; clearing it sends the next draw back to the
	 * normal path.
	 */
	Bitmap cachedBitmap = null;

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			if (cachedBitmap != null)
			{
				canvas.drawBitmap(cachedBitmap, 0, 0, null);
				cachedBitmap = null;
			}
			else
				super.dispatchDraw(canvas);
		}
		catch (StackOverflowError soe)
		{
			soe.printStackTrace();
			// 缓存当前draw
			ViewGroup t = this;
			// Stops at the first ancestor whose parent is not a ViewGroup, which is the root of
			// the view tree.
			while (t.getParent() != null && t instanceof View && t.getParent() instanceof ViewGroup)
				t = (ViewGroup) t.getParent();
			// An existing WrapFrameLayoutPrev at index 0 is reused, so repeated overflows do not
			// stack new ones.
			if (t.getChildAt(0) instanceof WrapFrameLayoutPrev)
				((WrapFrameLayoutPrev) t.getChildAt(0)).setListener(this);
			else
			{
				WrapFrameLayoutPrev wpl = new WrapFrameLayoutPrev(getContext());
				t.addView(wpl, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				wpl.setListener(this);
			}
			invalidate();
		}
	}

	private void drawContent(Canvas c)
	{
		super.dispatchDraw(c);
	}

	@Override
	public void cacheDraw()
	{
		Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		// The bitmap matches the layout's current size, and ARGB_8888 keeps transparent areas.
		cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), bitmapConfig);
		drawContent(new Canvas(cachedBitmap));
	}

}
