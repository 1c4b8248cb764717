/*
 * ListView with pull-down refresh at the top and load-more at the bottom. dispatchTouchEvent
 * follows the finger: a downward drag at the top grows the header by the move distance divided by
 * DRAG_RATIO. Releasing past refreshThreshold starts a refresh through RefreshCallback.onRefresh,
 * and reaching the end of a full list opens the footer and calls onLoadMore. A Scroller animates
 * the header or footer height, and scrollTarget picks which one computeScroll drives. The caller
 * ends each cycle with stopHeaderRefresh, stopFooterLoad or stopRefreshing, which clear the busy
 * flags.
 */
package General.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.general.lib.R;

import General.storage.PrefsStore;


import General.util.TimeFormatter;

import java.lang.reflect.Method;

public class XListView extends ListView implements OnScrollListener {
    /**
     * The preference file is the package name plus PREF_NAME_SUFFIX, and each refresh key gets
     * DATE_KEY_SUFFIX appended; for example, key "news" is stored as "news_date".
     */
    private static final String PREF_NAME_SUFFIX = "_XListView";
    private static final String DATE_KEY_SUFFIX = "_date";
    private final static int STATE_IDLE = 0;
    private final static int STATE_ACTIVE = 1;
    /**
     * the duration of scrolling Header or Footer
     */
    private static final int SCROLL_DURATION = 400;
    /**
     * the ratio of the draged distance and the origin distance , when draged
     * the UI
     */
    private static final float DRAG_RATIO = 1.8f;
    /**
     * last y of touching, using for determine draged distance
     */
    private float lastTouchRawY = -1;
    /**
     * the y of first touch
     */
    private float touchStartY = -1;
    /**
     * the scroller which draging the Header or Footer
     */
    private Scroller scroller;
    /**
     * the callback of scrolling
     */
    private OnScrollListener scrollListener;
    /**
     * the callback of refreshing
     */
    private RefreshCallback refreshCallback;
    /**
     * Header ContentView
     */
    private XListViewHeader headerView;
    /**
     * the time
     */
    private TextView headerTime;
    /**
     * Header ContentView
     */
    RelativeLayout headerContent;
    /**
     * the bound to refresh
     */
    int refreshThreshold;
    /**
     * Footer ContentView
     */
    private XListViewFooter footerView;
    /**
     * the bound to load more item
     */
    int loadThreshold;
    /**
     * 是否正在loading
     */
    private boolean footerLoading;
    /**
     * 是否正在刷新
     */
    private boolean headerRefreshing = false;
    /**
     * 是否已加上FooterView
     */
    private boolean footerAdded = false;

    /**
     * ture if refresh component using in the dragging moving
     */
    private boolean headerPulling = false;
    /**
     * ture if Footer using in the dragging moving
     */
    private boolean footerPulling = false;

    /**
     * the target of Header or FOOTER scrolling
     */
    private int scrollTarget;
    /**
     * the height of ListView
     */
    private int measuredHeight = 0;
    /**
     * the width of ListView
     */
    private int measuredWidth = 0;
    /**
     * the distance moved while ListView draging
     */
    private int headerDelta = 0;
    /**
     * whether the measured height of ListView reaches the available height
     */
    private boolean contentFillsNoScreen = false;

    /**
     * The computeVerticalScroll* overrides cache these values. scrollOffset == 0 lets a header
     * drag start, and scrollOffset + scrollExtent >= scrollRange is the at-bottom test in
     * onScrollStateChanged.
     */
    private int scrollExtent = 0;
    private int scrollRange = 0;
    private int scrollOffset = 0;
    /**
     * state of scrolling ListView
     */
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * the callback of touching
     */
    private TouchCallback touchCallback = null;

    /**
     * 是否启用刷新
     */
    private boolean pullRefreshEnabled = true;
    /**
     * 是否启用载入更多
     */
    private boolean loadMoreEnabled = true;
    /**
     * the number of item when loading
     */
    protected int pageSize = 10;
    /**
     * 为true时刷新期间不禁用控件
     */
    private boolean lockDuringRefresh = false;

    /**
     * Shared by the header and footer constructors, so it must be fully filled from the styled
     * attributes before init builds those views.
     */
    private XListViewConfig headerConfig = new XListViewConfig();


    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.DivXListView);
    }

    public XListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // Each attribute falls back to the same default that XListViewConfig and the field
        // initialisers use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XListView,
                R.style.DivXListView, style);
        pullRefreshEnabled = a.getBoolean(
                R.styleable.XListView_xlv_refresh, true);
        loadMoreEnabled = a.getBoolean(
                R.styleable.XListView_xlv_load, true);

        headerConfig.context = getContext();
        headerConfig.footerBgColor = a.getColor(
                R.styleable.XListView_xlv_footer_bg, Color.WHITE);
        headerConfig.footerFontSize = a.getDimensionPixelSize(
                R.styleable.XListView_xlv_footer_font_size, 16);
        headerConfig.footerFontColor = a.getColor(
                R.styleable.XListView_xlv_footer_font_color, 0xff6e6e6e);
        headerConfig.headerBgColor = a.getColor(
                R.styleable.XListView_xlv_header_bg, Color.WHITE);
        headerConfig.headerFontSize = a.getDimensionPixelSize(
                R.styleable.XListView_xlv_header_font_size, 16);
        headerConfig.headerFontColor = a.getColor(
                R.styleable.XListView_xlv_header_font_color, 0xff6e6e6e);
        pageSize = a.getInt(R.styleable.XListView_xlv_page_num, 10);
        lockDuringRefresh = a.getBoolean(
                R.styleable.XListView_xlv_touch, false);

        headerConfig.headerLayoutRes = a.getResourceId(R.styleable.XListView_xlv_header_layout,
                R.layout.view_xlistview_header);
        headerConfig.footerLayoutRes = a.getResourceId(R.styleable.XListView_xlv_footer_layout,
                R.layout.view_xlistview_footer);

        // init must follow the attribute reads, because it inflates the header and footer from
        // headerConfig and applies the two enable flags.
        init(context);
        enableOverScroll();
    }

    public void enableOverScroll() {
        // android 2.3
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                // The method is reached through reflection on API 9 and later. Value 2 is
                // View.OVER_SCROLL_NEVER. Any failure is caught and only printed.
                Method m = View.class.getMethod("setOverScrollMode", new Class[]{int.class});
                m.setAccessible(true);
                m.invoke(this, 2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void saveRefreshTime() {
        // Does nothing without a callback or with a null or empty refresh key; otherwise it stores
        // the current wall-clock milliseconds.
        if (refreshCallback == null) {
            return;
        }
        String refreshKey = refreshCallback.getRefreshKey();
        if (refreshKey == null || refreshKey.length() <= 0) {
            return;
        }
        PrefsStore prefs = new PrefsStore(getContext(), getContext().getPackageName() + PREF_NAME_SUFFIX);
        prefs.putLong(refreshCallback.getRefreshKey() + DATE_KEY_SUFFIX, System.currentTimeMillis());
    }

    /**
     * get last refresh time
     *
     */
    private String getLastRefreshTime() {
        // Returns an empty string when there is no callback, no key or no stored time (a stored 0
        // counts as none); setHeaderTime then leaves the label unchanged.
        String result = "";
        if (refreshCallback == null) {
            return result;
        }
        String refreshKey = refreshCallback.getRefreshKey();
        if (refreshKey == null || refreshKey.length() <= 0) {
            return result;
        }

        PrefsStore prefs = new PrefsStore(getContext(), getContext().getPackageName() + PREF_NAME_SUFFIX);
        long lastTime = prefs.getLong(refreshCallback.getRefreshKey() + DATE_KEY_SUFFIX, 0L);
        if (lastTime > 0) {
            result = TimeFormatter.formatDateTimeShort(lastTime);
        }
        return result;
    }

    /**
     * init the scroller, header and footer
     */
    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The list registers itself as the platform scroll listener so onScrollStateChanged sees
        // every state change; any outside listener is kept separately in scrollListener.
        super.setOnScrollListener(this);
        // init header view
        headerView = new XListViewHeader(headerConfig);
        headerContent = (RelativeLayout) headerView
                .findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) headerView
                .findViewById(R.id.xlistview_header_time);
        // The header is added as a non-selectable row before any adapter is set; the footer waits
        // for setAdapter.
        addHeaderView(headerView, null, false);

        // init footer view
        footerView = new XListViewFooter(headerConfig);
        // init bounds of processing
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // loadThreshold follows the footer's laid-out height on every global
                        // layout pass and stays 0 until the first layout.
                        loadThreshold = footerView.getHeight();
                    }
                });
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // refreshThreshold is re-read from the header's current height on every
                        // global layout pass.
                        refreshThreshold = headerView.getHeight();
                    }
                });
        // Applies the attribute flags to the views just created.
        setLoadMoreEnabled(loadMoreEnabled);
        setPullRefreshEnabled(pullRefreshEnabled);
    }

    /**
     * 判断是可以加载更多
     */
    public boolean canLoadMore() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // 如果未启用
        if (!loadMoreEnabled) {
            // The adapter returned here counts header and footer rows, hence the subtraction. With
            // 1 header, 1 footer and a total of 12, the 10 data rows meet the default pageSize of
            // 10, while 9 rows would not.
            return false;
        }
        // 数据不足一页则不加载更多
        return adapter.getCount() - getHeaderViewsCount()
                - getFooterViewsCount() >= pageSize;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, on the first adapter, and stays for any later adapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable Header
     *
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Disabling only hides the header content; the header row stays in the list, and the touch
        // code checks pullRefreshEnabled on its own.
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启用Footer
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // Enabling resets the footer to state 0; disabling leaves the footer as it is, and
        // canLoadMore then returns false.
        if (loadMoreEnabled) {
            footerView.setState(0);
        }
    }

    /**
     * 停止Header和Footer的刷新、加载动画
     */
    public void stopRefreshing() {
        // 停止Header刷新，并且让状态保持在没有刷新的位置
        stopHeaderRefresh();
        // 停止Footer加载
        stopFooterLoad();
    }

    /**
     * 停止Header刷新，并且让状态保持在没有刷新的位置
     */
    public void stopHeaderRefresh() {
        // Acts only during a refresh. Because headerRefreshing is cleared before resetHeader, the
        // header animates fully closed instead of resting at refreshThreshold.
        if (headerRefreshing == true) {
            if (!lockDuringRefresh) {
                setEnabled(true);
            }
            headerRefreshing = false;
            headerPulling = false;
            resetHeader();
            setHeaderTime(getLastRefreshTime());
        }
    }

    public void stopFooterLoad() {
        // Acts only while loading. With footerLoading cleared first, resetFooter collapses the
        // footer to 0.
        if (footerLoading == true) {
            footerLoading = false;
            footerPulling = false;
            footerView.setState(0);
            resetFooter();
        }
    }

    public void setHeaderTime(String time) {
        // Null or empty text keeps the current label.
        if (headerTime != null && time != null && time.length() > 0) {
            headerTime.setText(time);
        }
    }

    /**
     * 调用回调
     */
    private void notifyScrollCallback() {
        // Only listeners that also implement ScrollCallback receive onViewScrolled, both during
        // header drags and during every Scroller frame.
        if (scrollListener instanceof ScrollCallback) {
            ScrollCallback listener = (ScrollCallback) scrollListener;
            listener.onViewScrolled(this);
        }
    }

    /**
     * change Header's size while the ListView dragging
     */
    private void updateHeaderOffset(float offset) {
        // The offset adds to the header's current height, and setVisibleHeight clamps negative
        // results to 0. Example: a height of 50 with an offset of -20 gives 30.
        headerDelta = (int) offset + headerView.getVisibleHeight();
        headerView.setVisibleHeight(headerDelta);

        if (pullRefreshEnabled && !headerRefreshing) { // 未处于刷新状态，更新箭头
            if (headerView.getVisibleHeight() > refreshThreshold) {
                headerView.setState(XListViewHeader.STATE_READY);
                // The list is disabled past the threshold unless lockDuringRefresh is set.
                // Dropping back below it, or stopHeaderRefresh, re-enables it.
                if (!lockDuringRefresh) {
                    setEnabled(false);
                }
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
                if (!lockDuringRefresh) {
                    setEnabled(true);
                }
            }
        }
    }

    public boolean isHeaderPulling() {
        return headerPulling;
    }

    public boolean isFooterPulling() {
        return footerPulling;
    }

    private void resetHeader() {
        // Animates the header to 0, or to refreshThreshold while refreshing, and returns early if
        // it is already there. Example: a height of 150 during a refresh with a threshold of 100
        // scrolls by -50 over 400 ms.
        int delta = headerView.getVisibleHeight();
        if (delta == 0) { // 已处于开始位置
            return;
        }
        if (headerRefreshing && delta == refreshThreshold) {
            return;
        }
        int scrollHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (headerRefreshing) {
            scrollHeight = refreshThreshold;
        }
        // scrollTarget 0 makes computeScroll drive the header; resetFooter sets 1 for the footer,
        // and the last reset called wins.
        scrollTarget = 0;
        scroller.startScroll(0, delta, 0, scrollHeight - delta,
                SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterOffset(float offset) {
        int delta = footerView.getContentHeight() + (int) offset;
        footerView.setContentHeight(delta);
        // 如果能加载更多并且未处于loading状态，更新文本提示
        if (canLoadMore() && !footerLoading) {
            if (delta >= loadThreshold) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        }
    }

    private void resetFooter() {
        // Mirrors resetHeader for the footer: it collapses to 0, or settles at loadThreshold while
        // a load runs.
        int delta = footerView.getContentHeight();
        if (delta == 0) { // 已处于开始位置
            return;
        }
        if (footerLoading && delta == loadThreshold) {
            return;
        }
        int scrollHeight = 0; // default: scroll back to dismiss footer.
        // is refreshing, just scroll back to show all the footer.
        if (footerLoading) {
            scrollHeight = loadThreshold;
        }
        scrollTarget = 1;
        scroller.startScroll(0, delta, 0, scrollHeight - delta,
                SCROLL_DURATION);
        invalidate();
    }

    private void startLoadMore() {
        // The footerLoading guard means onLoadMore runs once per cycle until stopFooterLoad clears
        // the flag.
        if (footerLoading) {
            return;
        }
        footerPulling = true;
        footerLoading = true;
        footerView.setState(2);
        // 触发加载更多
        if (refreshCallback != null) {
            refreshCallback.onLoadMore();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AbsListView#computeVerticalScrollExtent()
     */
    @Override
    protected int computeVerticalScrollExtent() {
        // These overrides cache each metric as a side effect, so the touch and scroll-state code
        // can test the list's top and bottom without recomputing them.
        scrollExtent = super.computeVerticalScrollExtent();
        return scrollExtent;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AbsListView#computeVerticalScrollRange()
     */
    @Override
    protected int computeVerticalScrollRange() {
        scrollRange = super.computeVerticalScrollRange();
        return scrollRange;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AbsListView#computeVerticalScrollOffset()
     */
    @Override
    protected int computeVerticalScrollOffset() {
        scrollOffset = super.computeVerticalScrollOffset();
        return scrollOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // While a header or footer is dragged or still open, normal measuring is skipped. The last
        // size is reused, and its height grows by headerDelta, capped at the spec size. Example: a
        // last height of 800 with headerDelta 120 and spec 900 gives 900.
        if ((headerPulling || footerPulling) || (headerView.getVisibleHeight() > 0 || footerView.getContentHeight() > 0)) {
            int h = measuredHeight;
            if (headerPulling || headerView.getVisibleHeight() > 0) {
                h += headerDelta;
                h = h < height ? h : height;
            }
            setMeasuredDimension(measuredWidth, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Only a normal pass refreshes the cached size, so it reflects the last moment both
            // extras were closed.
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }
        // True when the last normal height reaches the spec height; load-more is offered only in
        // that case.
        contentFillsNoScreen = measuredHeight >= height;
        // Called here so the cached metrics are current before the next touch or scroll-state
        // event.
        computeVerticalScrollExtent();
        computeVerticalScrollRange();
        computeVerticalScrollOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // -1 marks that no gesture is being tracked. The first event seeds the value, so a gesture
        // that arrives without DOWN starts with an offset of 0.
        if (lastTouchRawY == -1) {
            lastTouchRawY = ev.getRawY();
        }
        float y = ev.getY();
        // The list handles the event first, the pull logic runs afterwards, and super's result is
        // returned unchanged.
        boolean hr = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallback != null) {
                    touchCallback.onTouchDown(ev.getRawY());
                }
                lastTouchRawY = ev.getRawY();
                // Each new touch clears both pulling flags; a refresh already running keeps
                // headerRefreshing.
                footerPulling = headerPulling = false;
                touchStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchCallback != null) {
                    touchCallback.onTouchMove(ev.getRawY());
                }
                float offset = ev.getRawY() - lastTouchRawY;
                // The header follows the finger only if pull refresh is on, no refresh runs and a
                // header drag is already under way or the list sits at its very top. The header
                // must also be open already or the finger moving down. Example: a 90-pixel
                // downward move grows it by 50.
                lastTouchRawY = ev.getRawY();
                // 首先判断Header是否可见(Header有一定高度)，若已经可见，则使Header头部跟手显示
                if (pullRefreshEnabled
                        && (headerPulling || (getFirstVisiblePosition() == 0 && scrollOffset == 0))
                        && !headerRefreshing &&
                        (headerView.getVisibleHeight() > 0 || offset > 0)
                        ) {
                    headerPulling = true;
                    updateHeaderOffset(offset / DRAG_RATIO);
                    notifyScrollCallback();
                    // 如果Header图片已经显示，则不触发loadmore
                } else if (canLoadMore() && !footerLoading && contentFillsNoScreen
                        && !headerPulling) {
                    // 展开Footer
                    footerView.setContentHeight(loadThreshold);
                }
                break;
            // Every action other than DOWN and MOVE, including UP and CANCEL, ends the gesture.
            default:
                if (touchCallback != null) {
                    touchCallback.onTouchUp(ev.getRawY());
                }
                lastTouchRawY = -1; // reset
                // On release after a header drag, a height past refreshThreshold starts a refresh
                // and settles the header at full height. A shorter pull collapses it. While
                // refreshing, headerPulling stays true until stopHeaderRefresh.
                if (headerPulling) {
                    // 启动刷新.
                    if (!headerRefreshing
                            && (headerView.getVisibleHeight() > refreshThreshold)) {
                        headerRefreshing = true;
                        headerView.setState(XListViewHeader.STATE_LOADING);
                        resetHeader();
                        if (refreshCallback != null) {
                            // The time is saved before onRefresh, so stopHeaderRefresh later shows
                            // when this refresh started.
                            saveRefreshTime();
                            refreshCallback.onRefresh();
                        }
                    } else {
                        if (!headerRefreshing) {
                            headerPulling = false;
                            resetHeader();
                        }
                    }
                } else if (footerView.getContentHeight() > 0
                        && footerLoading == false
                        && scrollState != SCROLL_STATE_FLING) {
                    // An open, idle footer starts a load when the last row is in view and
                    // otherwise collapses; this whole branch is skipped during a fling.
                    if (isLastItemVisible() == true) {
                        // 自动触发加载更多,不需要用户手动下拉
                        startLoadMore();
                    } else { // 如果放手不回弹，这里做处理
                        resetFooter();
                    }
                }
                break;
        }
        return hr;
    }

    @Override
    public void computeScroll() {
        // Each Scroller frame writes the current height into the view chosen by scrollTarget and
        // asks for another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            // 进行Header、Footer拖拽移动
            if (scrollTarget == 0) {
                // header
                headerDelta = scroller.getCurrY();
                // headerDelta follows the animation so onMeasure keeps sizing the list to the
                // moving header.
                headerView.setVisibleHeight(scroller.getCurrY());
            } else {
                // footer
                footerView.setContentHeight(scroller.getCurrY());
            }
            postInvalidate();
            notifyScrollCallback();
        }
        super.computeScroll();
    }

    // register scroll listener
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list stays its own platform listener; the given listener is stored and receives
        // forwarded calls from onScrollStateChanged and onScroll.
        super.setOnScrollListener(this);
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // A load starts automatically only when the cached metrics show the bottom, the list fills
        // its space, the last row is visible and the state is idle or finger-driven rather than a
        // fling.
        if (canLoadMore() && !footerLoading
                && !headerPulling) {
            if (scrollOffset + scrollExtent >= scrollRange) { // on bottom
                if (contentFillsNoScreen && isLastItemVisible()
                        && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
                    footerView.setContentHeight(loadThreshold);
                    startLoadMore();
                }
            }
        }
        // When scrolling stops with no load running, any open footer is collapsed.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && !footerLoading) {
            resetFooter();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    private boolean isLastItemVisible() {
        // The adapter count includes header and footer rows, so this is true only once the footer
        // row itself is in view.
        return getLastVisiblePosition() >= getAdapter().getCount() - 1;
    }

    /**
     * set the callback of reflash or loading-more
     */
    public void setRefreshCallback(RefreshCallback callback) {
        refreshCallback = callback;
        // A key with no stored time gets the current time saved first, so a key seen for the first
        // time shows a time at once.
        if (getLastRefreshTime() == null || getLastRefreshTime().length() <= 0) {
            saveRefreshTime();
        }
        setHeaderTime(getLastRefreshTime());
    }

    /**
     * get the callback of touching
     *
     */
    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    /**
     * set the callback of touching
     *
     */
    public void setTouchCallback(TouchCallback callback) {
        touchCallback = callback;
    }

    /**
     * the callback of scrolling
     *
     */
    public static interface ScrollCallback extends OnScrollListener {
        /**
         * called while the ListView scrolling
         *
         */
        public void onViewScrolled(View view);
    }
}
