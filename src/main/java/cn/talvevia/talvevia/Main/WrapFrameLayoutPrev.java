/*
 * Before drawing its own children, calls the registered CacheDrawCallback, so WrapFrameLayout can
 * render its content into a bitmap at that point in the draw pass. The listener stays set after
 * use, so the callback runs on every draw of this layout.
 */
package cn.talvevia.talvevia.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WrapFrameLayoutPrev extends FrameLayout
{

	public WrapFrameLayoutPrev(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public WrapFrameLayoutPrev(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public WrapFrameLayoutPrev(Context context)
	{
		super(context);
	}

	CacheDrawCallback listener;

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if (listener != null)
			listener.cacheDraw();
		super.dispatchDraw(canvas);
	}

	public void setListener(CacheDrawCallback listener)
	{
		this.listener = listener;
	}

	public interface CacheDrawCallback
	{
		public void cacheDraw();
	}
}
