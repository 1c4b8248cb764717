/*
 * A Gallery-based banner that advances on a timer and loops through a finite item list by sitting
 * in the middle of a very large adapter range, reporting positions mapped back to the real item
 * index. A java.util.Timer runs AutoScrollTask, which posts to GalleryScrollHandler so the
 * selection moves on the handler's thread; touches and window attach/detach pause and resume that
 * timer. The gallery registers itself as the base class's item listener and forwards to the client
 * listeners with getRealPosition(). It also keeps an optional PointView indicator and
 * GalleryCallback in step with the selection, and it expects a GalleryAdapter, whose loop flag it
 * sets.
 */
package General.View.AD;

import General.View.PointView;
import General.View.GalleryCallback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import app.general.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * scrollState records whether auto-scroll was last started or paused; onTouchEvent uses it to
     * pause once on press and resume once on release.
     */
    private static final int STATE_RUNNING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int DIRECTION_FORWARD = 1;
    private static final int DIRECTION_BACKWARD = 2;

    /**
     * Item size and the reference width read from attributes; GalleryAdapter scales them against
     * the screen width.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemRes;
    private float unselectedAlpha = 1f;

    /**
     * Auto-scroll delay and period in milliseconds, passed to Timer.schedule.
     */
    private int interval;
    private int loadingBgRes;
    private int itemLayoutRes;

    private int scrollState = STATE_RUNNING;
    private boolean loop = true;
    private boolean  isAutoScroll = true;
    /**
     * Set by onFling when a swipe crosses the first or last real item in loop mode, so that
     * onItemSelected pushes the new real position to the callback.
     */
    private boolean atEdge = false;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remembers across a detach whether the timer was running, so onAttachedToWindow restarts only
     * what onDetachedFromWindow stopped.
     */
    private boolean resumeOnAttach = false;

    // if use gallery default OnItemSelectedListener , we can't get real position
    private OnItemClickListener mItemClickListener;
    private OnItemSelectedListener mItemSelectedListener;
    private OnItemLongClickListener mItemLongClickListener;

    /**
     * Created with the gallery, so it runs on the looper of the thread that builds the view;
     * AutoScrollTask posts here because Timer runs its task on its own thread.
     */
    final Handler handler = new GalleryScrollHandler(this);

    private PointView indicator;

    /**
     * Optional progress callback; every use is null-checked.
     */
    GalleryCallback gc;

    /**
     * get current displaying item width
     */
    public int getItemWidth()
    {
        return itemWidth;
    }

    /**
     * get current displaying item height
     */
    public int getItemHeight()
    {
        return itemHeight;
    }

    /**
     * get the reference width that item sizes are scaled against
     */
    public int getItemRes()
    {
        return itemRes;
    }

    public int getLoadingBg()
    {
        return loadingBgRes;
    }

    public int getItemLayout()
    {
        return itemLayoutRes;
    }

    public AutoGallery(Context context)
    {
        this(context, null);
    }

    public AutoGallery(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.style.DivAutoGallery);
    }

    /**
     * Reads sizes, interval, loading image, item layout, alpha, loop and auto flags from
     * attributes with resource defaults, starts the timer, then routes the base class's item
     * events to this object.
     */
    public AutoGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Resources resources = getResources();
        int defaultItemWidth = resources.getInteger(R.integer.ag_item_width_default);
        int defaultItemHeight = resources.getInteger(R.integer.ag_item_height_default);
        int defaultItemRes = resources.getInteger(R.integer.ag_item_res_default);
        int defaultTime = resources.getInteger(R.integer.ag_time_default);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoGallery, 0, defStyle);

        itemWidth = a.getInt(R.styleable.AutoGallery_ag_item_width, defaultItemWidth);
        itemHeight = a.getInt(R.styleable.AutoGallery_ag_item_height, defaultItemHeight);
        itemRes = a.getInt(R.styleable.AutoGallery_ag_item_res, defaultItemRes);

        interval = a.getInt(R.styleable.AutoGallery_ag_time, defaultTime);
        loadingBgRes = a.getResourceId(R.styleable.AutoGallery_ag_item_loading_bg, R.drawable.view_no_photo);
        itemLayoutRes = a.getResourceId(R.styleable.AutoGallery_ag_item_layout, R.layout.view_autogallery_item);
        unselectedAlpha = a.getFloat(R.styleable.AutoGallery_unselectedalpha, 1.0f);
        loop = a.getBoolean(R.styleable.AutoGallery_ag_loop, true);
        isAutoScroll = a.getBoolean(R.styleable.AutoGallery_ag_auto, true);

        this.setUnselectedAlpha(unselectedAlpha);

        // The timer starts at construction, so ticks can arrive before an adapter is set.
        startAutoScroll();
        a.recycle();

        // Registering this with the base class lets the overridden setters below keep the client
        // listeners separately and hand them real positions.
        super.setOnItemSelectedListener(this);
        super.setOnItemClickListener(this);
        super.setOnItemLongClickListener(this);
    }

    public void bindIndicator(Activity activity)
    {
        bindIndicator(activity,  null);
    }

    public void bindIndicator(Activity activity, int gravity)
    {
        bindIndicator(activity,  null, gravity);
    }

    public void bindIndicator(Activity activity, View contentView)
    {
        bindIndicator(activity, contentView, -1);
    }

    /**
     * Looks up the view with id pointview in contentView, or in the activity when contentView is
     * null; a gravity of -1 leaves the indicator's gravity unchanged. The dot count is set here
     * only if an adapter is already present, and setAdapter sets it otherwise, so either call
     * order works.
     */
    public void bindIndicator(Activity activity, View contentView, int gravity)
    {
        if(contentView != null)
            indicator = (PointView) contentView.findViewById(R.id.pointview);
        else
            indicator = (PointView) activity.findViewById(R.id.pointview);

        if(indicator != null)
        {
            GalleryAdapter adapter = (GalleryAdapter) getAdapter();
            if(adapter != null)
            {
                indicator.setCount(adapter.getItemCount());
                indicator.requestLayout();
            }
            if(gravity != -1)
                indicator.setGravity(gravity);
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter)
    {
        // The adapter must be a GalleryAdapter or the cast fails; null passes through. The loop
        // flag is pushed before super.setAdapter because the adapter's getCount depends on it.
        GalleryAdapter ga = (GalleryAdapter) adapter;
        if(ga != null)
        {
            ga.setLoop(loop);
            if(indicator != null)
            {
                indicator.setCount(ga.getItemCount());
                indicator.requestLayout();
            }
        }
        super.setAdapter(adapter);
        // Goes through the overridden setSelection, so in loop mode the gallery starts in the
        // middle of the range.
        setSelection(0);
    }

    /**
     * 重载setSelection方法，自动进入有限循环数组的中间位置
     *
     * @param position
     */
    @Override
    public void setSelection(int position)
    {
        GalleryAdapter a = (GalleryAdapter) getAdapter();
        if(a != null && a.isLoop())
        {
            // Picks the multiple of the item count nearest the middle, so both directions have
            // room and position modulo count stays correct; e.g. 5 items: MAX_VALUE/2 =
            // 1073741823, /5 = 214748364, times 5 = 1073741820, plus 0 gives an index whose
            // remainder by 5 is 0. setLoop turns loop off for fewer than two items, so the count
            // here was at least two when loop was set.
            int p = (Integer.MAX_VALUE / 2) / a.getItemCount();
            super.setSelection(a.getItemCount() * p + position);
        }else
        {
            super.setSelection(position);
        }
    }

    /**
     * 获取真正的Index
     */
    public int getRealPosition()
    {
        GalleryAdapter a = (GalleryAdapter) getAdapter();
        if(a != null)
        {
            boolean firstTime = a.isLoop();
            // In loop mode the adapter position is reduced modulo the item count, e.g. 1073741822
            // % 5 = 2; otherwise the adapter position already is the real one.
            int position = super.getSelectedItemPosition();
            if (firstTime)
            {
                return position % a.getItemCount();
            }
        }
        return super.getSelectedItemPosition();
    }

    public void setGalleryCallback(GalleryCallback gallerycallback)
    {
        gc = gallerycallback;
    }

    // If wanna get selected item position, please use getRealPosition() (WRONG selected item position)
    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        // Stored rather than passed to the base class, which keeps this object as its listener.
        mItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener l)
    {
        mItemLongClickListener = l;
    }

    private boolean isFlingRight(final MotionEvent event1, MotionEvent event2)
    {
        return event2.getX() > event1.getX();
    }

    /**
     * Turns any horizontal fling into a single one-item key step and returns true without calling
     * the base onFling, so a swipe never flings across several items.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int keyCode;

        // 判断是上一个还是下一个手势
        if (isFlingRight(e1, e2))
        {
            // A finger moving right brings in the previous item, hence the left key.
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else
        {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }

        onKeyDown(keyCode, null);
        // The same key code goes to the callback so it can mirror the step.
        if (gc != null)
        {
            gc.onKeyDispatch(keyCode);
        }

        GalleryAdapter a = (GalleryAdapter) getAdapter();
        if(a != null && a.isLoop())
        {
            // Read after the key step; a right step from the last real item or a left step from
            // the first marks the wrap.
            int position = getRealPosition();
            // 判断是否越过首尾
            if (position == a.getItemCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                atEdge = true;
            } else if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                atEdge = true;
            } else
            {
                atEdge = false;
            }
        }else
            atEdge = false;
        return true;
    }

    public void startAutoScroll()
    {
        // Any existing timer is cancelled first, so at most one timer ticks.
        scrollState = STATE_RUNNING;
        if(isAutoScroll)
        {
            if(timer != null)
                timer.cancel();
            timer = new Timer();
            timerTask = new AutoScrollTask(this);
            // First tick after one interval, then one every interval.
            timer.schedule(timerTask, interval, interval);
        }
    }

    public void stopAutoScroll()
    {
        // Cancels both task and timer; a cancelled Timer cannot be scheduled again, so
        // startAutoScroll builds a new one.
        scrollState = STATE_PAUSED;
        if(isAutoScroll && timerTask != null && timer != null)
        {
            timerTask.cancel();
            timer.cancel();
            timer = null;
        }

    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if(resumeOnAttach)
        {
            resumeOnAttach = false;
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Must be read before stopAutoScroll, which nulls the timer when auto-scroll is on.
        resumeOnAttach = timer != null;
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void disableAutoScroll()
    {
        // Stops before clearing the flag, because stopAutoScroll does nothing once isAutoScroll is
        // false.
        stopAutoScroll();
        isAutoScroll = false;
    }

    public void enableAutoScroll()
    {
        isAutoScroll = true;
        startAutoScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // On press, hands the current real position to the callback.
        if (event.getAction() == MotionEvent.ACTION_DOWN && gc != null)
        {
            gc.setProgressValue(getRealPosition());
        }

        // Press or drag pauses the timer once; release resumes it only if it was paused, and the
        // new timer waits a full interval before its first step.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                && scrollState == STATE_RUNNING)
        {
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP && scrollState == STATE_PAUSED)
        {
            startAutoScroll();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Forwards the real index rather than the large adapter position, then moves the indicator
        // dot to it.
        if(mItemSelectedListener != null)
        {
            mItemSelectedListener.onItemSelected(parent, view, getRealPosition(), id);
        }

        if (atEdge && gc != null)
        {
            gc.setProgressValue(getRealPosition());
        }

        if(indicator != null)
            indicator.setSelected(getRealPosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        if(mItemSelectedListener != null)
            mItemSelectedListener.onNothingSelected(parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(mItemClickListener != null)
            mItemClickListener.onItemClick(parent, view, getRealPosition(), id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Returns false when no client listener is set, so the long press is not consumed.
        if(mItemLongClickListener != null)
            return mItemLongClickListener.onItemLongClick(parent, view,  getRealPosition(), id);
        return false;
    }

    public int getIndicatorIndex()
    {
        // Reads the bound indicator's contentWidth, which GalleryAdapter subtracts from the screen
        // width to cap the title width.
        return indicator.contentWidth;
    }
}
