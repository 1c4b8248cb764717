/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer, both kept as
 * zero-height rows until they are shown. dispatchTouchEvent grows the header while the list sits
 * at its top. Releasing past headerHeight enters refreshing and calls onRefresh; any other release
 * lets the Scroller, stepped in computeScroll, shrink the header back. Loading more starts on a
 * release or a scroll-state change once the last row is visible, and calls onLoadMore. The client
 * must then call stopRefresh or stopLoadMore, and onMeasure holds the idle size while a pull is in
 * progress.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.melvetra.HunterCommon.Widget.ScrollDragListener;

import java.lang.reflect.Method;

public class XListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Tells computeScroll which row the running Scroller animation resizes.
     */
    private static final int TARGET_HEADER = 0;
    private static final int TARGET_FOOTER = 1;
    private static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * A 90 px finger move grows the header by 90 / 1.8 = 50 px.
     */
    private static final float OFFSET_RATIO = 1.8f; // 拉动距离的缩小比例
    /**
     * -1 marks that no touch is in progress; the first event of a gesture seeds it from the raw Y.
     */
    private float lastTouchY = -1; // save event y
    private Scroller scroller; // used for scroll back
    /**
     * Holds the caller's listener, because this view registers itself with ListView and forwards
     * each callback.
     */
    private AbsListView.OnScrollListener scrollListener; // user's scroll listener
    //上拉加载，下拉刷新监听
    private XListViewListener xListener; // the interface to trigger refresh and load more.
    
    /**
     * Package-private so HeaderLayoutListener can read its height after layout.
     */
    XListViewHeader header;
    private XListViewFooter footer; // -- footer view
    
    // which view the scroller is animating: header or footer
    private int scrollTarget;
    
    private boolean pullRefreshEnabled = true;
    /**
     * Set on a release past headerHeight and cleared only by stopRefresh, so header pulls are
     * ignored while it is set.
     */
    private boolean refreshing = false; // is refreashing.   
    //是否可以拉动加载
    private boolean pullLoadEnabled = false;   
    /**
     * Set by startLoadMore and cleared only by stopLoadMore, which keeps onLoadMore from firing
     * twice.
     */
    private boolean loading; // is loading more?
    private boolean       footerAdded   = false;	
    /**
     * Stays true from the first qualifying move until refreshing ends or a short pull is released;
     * pullingFooter is set only by startLoadMore.
     */
    private boolean pullingHeader = false;
    private boolean pullingFooter = false;
    //测量出的高度和宽度
    private int        measuredHeight = 0;
    private int        measuredWidth  = 0;
    //headerOffset下拉刷的视图高度
    private int        headerOffset   = 0;
    private boolean    contentFillsScreen = false;
    //滚动的范围，块
    private int        scrollExtent  = 0;
    //滚动的范围
    private int        scrollRange   = 0;
    private int        scrollOffset  = 0;
    /**
     * Last scroll state; a release during a fling does not start loading.
     */
    private int        scrollState   = 0;
    private ScrollDragListener pullListener = null;
    
    //最高高度的header
    int headerHeight;
    //最高高度的footer
    int footerHeight;


    public XListView(Context context){
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs ){
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The header row is added here as non-selectable, but the footer only in setAdapter; both
     * layout listeners must run before the pull thresholds become non-zero.
     */
    private void initView(Context context){
        // init scroller
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Registers through super because the override below only stores a listener.
        super.setOnScrollListener(this);

        // init head and footer
        header = new XListViewHeader(context);
        addHeaderView(header, null, false);
        
        // init footer view
        footer = new XListViewFooter(context);
        footer.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this));

        header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        
        setPullLoadEnable(pullLoadEnabled);
        setPullRefreshEnable(pullRefreshEnabled);
        enableOverScroll();
    }
    
    //2.3scroll over back
	public void enableOverScroll(){
          // Sets the mode by reflection on API level 9 or newer, passing 2; any failure is printed
          // and otherwise ignored.
          if(Build.VERSION.SDK_INT >= 9){
                 try {
					Method overScrollMethod = View.class.getMethod("setOverScrollMode", int.class);
					overScrollMethod.setAccessible(true);
					overScrollMethod.invoke(this, 2);
				} catch (Throwable e) {
							e.printStackTrace();
				}
          }
   }
    

    @Override
    public void setAdapter(ListAdapter adapter) 
    {
    	// ListView wraps the adapter together with its header and footer rows, so the footer is
    	// added once, before the first adapter is set.
    	if (!footerAdded) 
    	{
    		footerAdded = true;      
    		addFooterView(footer, null, false);      
    	}
        
        super.setAdapter(adapter);
    }

    /**
     * Enable or disable pull down refresh feature.
     * 
     * @param pullRefreshEnable
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnabled = pullRefreshEnable;
    }

    /**
     * Enable or disable pull up load more feature.
     * 
     * @param pullLoadEnable
     */
    public void setPullLoadEnable(boolean pullLoadEnable) 
    {
        this.pullLoadEnabled = pullLoadEnable;
        // Only enabling resets the footer state; disabling leaves it as it was.
        if (this.pullLoadEnabled) 
        {
        	footer.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Stop refresh, reset header view.
     */
    public void stopRefresh() 
    {
        // Has no effect unless refreshing; with refreshing cleared, resetHeaderHeight animates the
        // header down to 0.
        if (refreshing) 
        {
            refreshing = false;
            pullingHeader = false;
            
            resetHeaderHeight();
        }
    }

    /**
     * Stop load more, reset footer view.
     */
    public void stopLoadMore() 
    {
        // Has no effect unless loading; the footer then returns to its normal state and shrinks
        // from its current height.
        if (loading) 
        {
            loading = false;
            pullingFooter = false;
            
            footer.setState(XListViewFooter.STATE_NORMAL);
            
            resetFooterHeight();
        }
    }

    public void setHintText(String hintText) 
    {
    }

    private void notifyAttachListener() 
    {
        // Only a scroll listener that also implements ListViewAttachListener is told, on each pull
        // move and animation frame, which list is moving.
        if (scrollListener instanceof ListViewAttachListener) 
        {
            ((ListViewAttachListener)scrollListener).onAttach(this);
        }
    }

    /**
     * 更新header视图的头部高度
     * @param delta
     */
    private void updateHeaderOffset(float delta)
    {
        // A visible height of 30 and a delta of 20 give 50; with headerHeight 150 that is NORMAL,
        // and anything above 150 is READY.
        headerOffset = (int) delta + header.getVisibleHeight();
        header.setVisibleHeight(headerOffset);
        if (pullRefreshEnabled && !refreshing) 
        {
            if (header.getVisibleHeight() > headerHeight) 
            {
                header.setState(XListViewHeader.STATE_READY);
            } 
            else 
            {
                header.setState(XListViewHeader.STATE_NORMAL);
            }
        }
    }
    
    public boolean isPullRefreshing()
    {
    	return pullingHeader;
    }

    public boolean isPullLoading()
    {
    	return pullingFooter;
    }
    
    private void resetHeaderHeight() {
        // At height 220 while refreshing with headerHeight 150, the header scrolls by -70 over 400
        // ms; when not refreshing, it scrolls by -220 down to 0.
        int height = header.getVisibleHeight();
        if (height == 0) // not visible.
            return;
        
        // refreshing and header is shown exactly. do nothing.
        if (refreshing && height == headerHeight) 
            return;
        
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing)         
            finalHeight = headerHeight;
        
        scrollTarget = TARGET_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterOffset(float offset) 
    {
        int footOffset = footer.getVisibleHeight() + (int) offset;
        footer.setVisibleHeight(footOffset);
        
        if (pullLoadEnabled && !loading) 
        {
            if (footOffset >= footerHeight)
            {
                footer.setState(XListViewFooter.STATE_READY);
            }
            else
            {
                footer.setState(XListViewFooter.STATE_NORMAL);
            } 
        } 
    }

    private void resetFooterHeight() 
    {
        // Same rule as resetHeaderHeight: a visible footer returns to footerHeight while loading,
        // and otherwise to 0.
        int height = footer.getVisibleHeight();
        if (height == 0) 
        {
            return;
        } 
        
        if (loading && height == footerHeight)
        {
            return;
        }
        
        int finalHeight = 0; // default: scroll back to dismiss footer.
        
        // is loading, just scroll back to show all the footer.
        if (loading)
        {
            finalHeight = footerHeight;
        }  
        
        scrollTarget = TARGET_FOOTER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate(); 
    }

    private void startLoadMore() 
    {
        if (loading) 
        {
        	return;
        }

        // The footer shows the loading state before onLoadMore runs, so the listener may call
        // stopLoadMore at once.
        pullingFooter = true;
        loading = true;
        footer.setState(XListViewFooter.STATE_LOADING);

        if (xListener != null) 
        {
            xListener.onLoadMore();
        }
    }
    
    @Override
	protected int computeVerticalScrollExtent()
    {
    	scrollExtent = super.computeVerticalScrollExtent();
    	return scrollExtent;
	}
    
    
    @Override
	protected int computeVerticalScrollRange()
    {
    	scrollRange = super.computeVerticalScrollRange();
    	return scrollRange;
	}

    @Override
    protected int computeVerticalScrollOffset()
    {
    	scrollOffset = super.computeVerticalScrollOffset();
    	return scrollOffset;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
    	int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    	
    	// An idle list, with no pull flags and both rows at height 0 or less, is measured normally
    	// and the result is stored.
    	if(!pullingHeader && !pullingFooter && header.getVisibleHeight() <= 0 && footer.getVisibleHeight() <= 0)
    	{
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		measuredWidth = getMeasuredWidth();
    		measuredHeight = getMeasuredHeight();
    	}
    	else
    	{
    		// During a pull the stored width is kept and the stored height grows by headerOffset,
    		// capped at the parent's size: stored 800, offset 120 and spec 1000 give 920, but spec
    		// 900 gives 900.
    		int height = measuredHeight;
    		
    		if(pullingHeader || header.getVisibleHeight() > 0)
    		{
		        height += headerOffset;
		        //不超过可用高度
		        if(measureHeight < height)
		        {
		        	height = measureHeight;
		        }
    		}
    		
    		setMeasuredDimension(measuredWidth, height);
    	}
    	
    	//当前列表内容填满全屏
    	contentFillsScreen = measuredHeight >= measureHeight;
    	
    	computeVerticalScrollExtent();
    	computeVerticalScrollRange();
    	computeVerticalScrollOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        if (lastTouchY == -1.0f)
        {
            lastTouchY = ev.getRawY();        	
        }
        
        // The superclass handles the event first, so scrolling and clicks happen before the pull
        // logic sees it.
        boolean retval = super.dispatchTouchEvent(ev);
        
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            	if (pullListener != null) {
            		pullListener.onDragStart(ev.getRawY());            		
            	}
                lastTouchY       = ev.getRawY();
                pullingFooter    = false;
                pullingHeader    = false;
                break;
            case MotionEvent.ACTION_MOVE:
            	if (pullListener != null) {
            		pullListener.onDragMove(ev.getRawY());            		
            	}
                // Positive when the finger moves down, since raw Y grows toward the bottom of the
                // screen.
                final float deltaY = ev.getRawY() - lastTouchY;
                lastTouchY = ev.getRawY();
                
                // A pull starts at the top (first row visible and scroll offset 0) with a downward
                // move. Once pullingHeader is set, upward moves keep resizing the header so it can
                // shrink; for example, -18 px shrinks it by 10 px.
                if (pullRefreshEnabled && 
                		(pullingHeader || getFirstVisiblePosition() == 0 && scrollOffset == 0) && 
                		!refreshing && (header.getVisibleHeight() > 0 || deltaY > 0))
                {
                	//当前滚动条已滚到头部
                    pullingHeader = true;
                    updateHeaderOffset(deltaY / OFFSET_RATIO);
                    
                    notifyAttachListener();
                }
                //内容填满全屏且没有在下拉头部时，显示footer
                else if (pullLoadEnabled && !loading && contentFillsScreen && !pullingHeader)
                {
                	// Shows the footer at full height as soon as a list that fills the screen is
                	// dragged, so a release at the bottom can start loading.
                	footer.setVisibleHeight(footerHeight);
                }
             
                break;
            default:
            {
            	if (pullListener != null) {
            		pullListener.onDragEnd(ev.getRawY());            		
            	}
                lastTouchY = -1;  // reset
                
                if (pullingHeader) 
                {
                	//必须超过一定的高度
                    if (!refreshing && header.getVisibleHeight() > headerHeight) 
                    {
                        // Only a pull beyond headerHeight refreshes; resetHeaderHeight then
                        // settles the header at exactly headerHeight because refreshing is already
                        // true.
                        refreshing = true;
                        header.setState(XListViewHeader.STATE_REFRESHING);
                        resetHeaderHeight();
                        
                        if (xListener != null) 
                        {
                            xListener.onRefresh();
                        }
                    }
                    //是否正在刷新
                    else if (!refreshing)
                    {
                    	// A shorter pull clears the flag and animates the header back to 0; a
                    	// release while refreshing changes nothing here.
                    	pullingHeader = false;
                    	resetHeaderHeight();
                    }
                } 
                else if (footer.getVisibleHeight() > 0 && !loading && scrollState != OnScrollListener.SCROLL_STATE_FLING) 
                {
                	// A visible footer at the bottom starts loading, and otherwise shrinks away; a
                	// release during a fling leaves it to onScrollStateChanged.
                	if (isAtBottom()) 
                	{
	                    startLoadMore();
                	} 
                	else 
                	{
                		resetFooterHeight();
                	}
                }
            }
        }

        return retval;
    }

    @Override
    public void computeScroll() 
    {
        // Each frame applies the Scroller's current height to the target row and posts another
        // redraw until the animation ends; headerOffset follows along so onMeasure stays in step.
        if (scroller.computeScrollOffset()) 
        {
            if (scrollTarget == TARGET_HEADER) 
            {
            	headerOffset = scroller.getCurrY();
                header.setVisibleHeight(scroller.getCurrY());
            } 
            else 
            {
                footer.setVisibleHeight(scroller.getCurrY());
            }
            
            postInvalidate();
            notifyAttachListener();
        }
        
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) 
    {
        // Not passed to super, so this view remains ListView's scroll listener.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) 
    {
    	this.scrollState = scrollState;
    	
        // Auto-loads when the scroll has reached the end of its range, the content fills the
        // screen and the last row is visible, but only when idle or touch-scrolling, not while
        // flinging.
        if (pullLoadEnabled && !loading && !pullingHeader && scrollOffset + scrollExtent >= scrollRange 
        		&& contentFillsScreen && isAtBottom())
        {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) 
            {
            	footer.setVisibleHeight(footerHeight);
                startLoadMore();
            }
        }
        
        //非加载中 后退footer
        if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && !loading)
        {
        	// Any footer left showing is collapsed once scrolling stops and no load is running.
        	resetFooterHeight();
        }
        
        if (scrollListener != null) 
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (scrollListener != null) 
		{
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	//listView是否滚动到底放
	private boolean isAtBottom() 
	{
		// The count comes from the wrapped adapter and includes the header and footer rows, so
		// this is true only once the last row, the footer, is visible.
		return getLastVisiblePosition() >= getAdapter().getCount() - 1;
	}
	
	public void setXListViewListener(XListViewListener l) 
	{
	    this.xListener = l;
	}
	
	public ScrollDragListener getPullListener() {
		return pullListener;
	}

	/**
	 * The drag listener gets the raw Y of each down event, each move and each event that ends the
	 * gesture.
	 */
	public void setPullListener(ScrollDragListener pullListener) {
		this.pullListener = pullListener;
	}

	/**
	 * Callbacks for the client: onRefresh after a release past the header threshold, and
	 * onLoadMore when loading starts; each must be ended with stopRefresh or stopLoadMore.
	 */
	public static interface XListViewListener 
	{
	    public void onRefresh();
    
	    public void onLoadMore();
	}
    
    /**
     * 滚动时接收当前列表的监听器
     *
     */
    public static interface ListViewAttachListener extends AbsListView.OnScrollListener
    {
        /**
         * Receives this list on each header pull move and animation frame.
         */
        public void onAttach(View sticky);
    }
}
