/*
 * Extends the paged list for a ListView and shows loading progress in one of three ways, chosen by
 * the list's class. General.View.XListView and XListView get refresh callbacks and are stopped and
 * time-stamped when a request ends. A plain ListView instead gets touch and scroll listeners plus
 * a progress row, added as a footer for older items or a header for newer ones. onRequestStart
 * shows the row, onRequestEnd removes it when loading fails or runs out, and both then hand on to
 * the parent, whose onRequestEnd merges the page. footerAdded and headerAdded record whether those
 * rows are attached.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.util.Utility;
import com.melvetra.HunterCommon.Widget.View.XListView;

import java.lang.reflect.Field;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;

public abstract class RequestListActivity<E> extends RequestAbsListActivity<E> {
    protected static final MessageDto NO_MESSAGE = null;
    static int LOAD_DELAY_MS = 2000;
    public ImageView arrowView;

    /**
     * Values for pullState; handleScrollEnd loads older items only in STATE_PULLING and newer
     * items only in STATE_RELEASED.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASED = 2;

    private View footerView = null;
    private View headerView = null;
    private boolean footerAdded = false;
    private boolean headerAdded = false;

    private boolean loadNextEnabled = true;
    private boolean loadPrevEnabled = false;

    /**
     * Set to the current time when an empty pulled page arrives, and reset to 0 when a first-page
     * LOAD_MORE starts.
     */
    long lastRefreshTime = 0;
    int pullState = 0;
    /**
     * When true, a successful REFRESH leaves needsLoadMore set, so later requestRefreshData calls
     * still reload.
     */
    private boolean headerLoadFlag = false;

    MediaPlayer refreshSound = null;


    @Override
    public AbsListView getListView() {
        return getListViewTyped();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Released in onDestroy before the parent tears down the list.
        refreshSound = MediaPlayer.create(this, R.raw.list_refresh_sound);
    }

    @Override
    public void onDestroy() {
        if (refreshSound != null)
            refreshSound.release();
        super.onDestroy();
    }

    protected void bindAdapter(BaseAdapter adapter) {
        onListPrepare();
        // For a plain ListView, the header and footer are added before setAdapter, so the adapter
        // gets wrapped in a HeaderViewListAdapter, and are then removed at once. Later
        // setFooterVisible and setHeaderVisible calls reuse those same views.
        if (!(getListViewTyped() instanceof XListView)) {
            setHeaderVisible(true);
            setFooterVisible(true);
            getListViewTyped().setAdapter(adapter);
            removeHeader();
            removeFooter();
        } else
            getListViewTyped().setAdapter(adapter);
    }

    protected boolean onRequestStart(ServerRequest req) {

        // Nothing list-specific happens unless loading in at least one direction is enabled.
        if (canLoad()) {
            // Type 1, the value of LOAD_TYPE_PULL, shows the progress footer for LOAD_MORE or the
            // header for LOAD_NEWER, but only on a plain ListView.
            if (req.type == 1) {
                if (!isXList()) {
                    if (req.requestId == REQUEST_LOAD_MORE) {
                        setFooterVisible(true);
                    } else if (req.requestId == REQUEST_LOAD_NEWER) {
                        setHeaderVisible(true);
                    }
                }
            } else if ((req.code == 0 || (req.hasTag && req.tag == null))
                    && req.requestId == REQUEST_LOAD_MORE) {
                // A first-page LOAD_MORE (code 0 or a null tag) resets lastRefreshTime and keeps
                // the footer attached but hidden.
                lastRefreshTime = 0;
                setFooterVisible(false);
            }
        }
        return super.onRequestStart(req);
    }

    protected boolean onRequestEnd(ServerRequest req, Exception err) {


        // The XListView branches stop their refresh animations whether or not the request failed.
        // Only a successful request updates the shown time and, for a REFRESH with headerLoadFlag
        // unset, turns off needsLoadMore.
        if ((super.getListView()) instanceof General.View.XListView) {
            General.View.XListView xListView = (General.View.XListView) (super.getListView());

            if (err == null) {
                if (req.requestId == REQUEST_REFRESH && !headerLoadFlag)
                    setNeedsLoadMore(false);
                xListView.setHeaderTime(Utility.formatSmartTime(this, System
                        .currentTimeMillis()));
            }
            xListView.stopRefreshing();

        } else if ((super.getListView()) instanceof XListView) {
            XListView xListView = (XListView) (super.getListView());

            if (err == null) {
                if (req.requestId == REQUEST_REFRESH && !headerLoadFlag)
                    setNeedsLoadMore(false);
                xListView.setHintText(Utility.formatSmartTime(this, System
                        .currentTimeMillis()));
            }

            xListView.stopRefresh();
            xListView.stopLoadMore();
        } else if (canLoad()) {
            switch (req.type) {
                // For pulled loads on a plain list, an empty page counts as the end. The header is
                // always removed after LOAD_NEWER, but the footer is removed after LOAD_MORE only
                // on error or an empty page, so it stays for the next pull while pages keep
                // coming.
                case 1:
                    boolean empty = false;
                    if (req.result != null
                            && req.result instanceof RequestAbsListActivity.PageResult) {
                        PageResult result = (PageResult) (req.result);
                        if (result.getRecords().size() == 0) {
                            empty = true;
                            lastRefreshTime = System.currentTimeMillis();
                        }
                    }
                    if (req.requestId == REQUEST_LOAD_NEWER) {
                        removeHeader();
                    } else if (req.requestId == REQUEST_LOAD_MORE) {
                        if (err != null || empty) {
                            removeFooter();
                        }
                    }
                    break;
                default:
                    // A successful first page that is non-empty but shorter than the visible rows
                    // cannot fill the list, so the footer goes; for example, 5 records with last
                    // visible position 9 gives 5 < 10.
                    if (err == null
                            && (req.code == 0 || (req.hasTag && req.tag == null))
                            && req.result != null
                            && req.result instanceof RequestAbsListActivity.PageResult) {
                        PageResult result = (PageResult) (req.result);
                        if (result.getRecords().size() > 0
                                && result.getRecords().size() < getListViewTyped()
                                .getLastVisiblePosition() + 1) {
                            removeFooter();
                        }
                    }
                    break;
            }
        }
        // The parent merges the page into the items only after this, so the checks above see the
        // list before the new records are applied.
        return super.onRequestEnd(req, err);
    }

    public void applyRequestEnd(ServerRequest req, Exception err) {
        super.onRequestEnd(req, err);
        onRequestEnd(req, err);
    }

    protected void hideWaitingDialog(ServerRequest req) {
        // Pulled (type 1) requests skip the parent's dialog handling; their progress is shown by
        // the header or footer row.
        if (req == null || req.type != 1)
            super.hideWaitingDialog(req);

    }

    private void initFooter() {
        footerView = LayoutInflater.from(this).inflate(R.layout.store_list_footer, null);
        footerView.setVisibility(View.VISIBLE);

    }

    protected void onListPrepare() {
    }

    protected void removeFooter() {
        if (footerAdded) {
            getListViewTyped().removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Inflates the footer on first use and attaches it only once; later calls just toggle its
     * visibility. It is added as non-selectable, so it is not treated as a clickable item row.
     */
    private void setFooterVisible(boolean visible) {

        if (footerView == null) {
            initFooter();
        }

        if (!visible) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        if (!footerAdded) {
            getListViewTyped().addFooterView(footerView, null, false);
            footerAdded = true;
        }

    }

    private void initHeader() {
        // Uses the same layout as the footer, as a separate view instance.
        headerView = LayoutInflater.from(this).inflate(R.layout.store_list_footer, null);
        headerView.setVisibility(View.VISIBLE);
    }

    protected void removeHeader() {
        if (headerAdded) {
            getListViewTyped().removeHeaderView(headerView);
            headerAdded = false;
        }
    }


    private void setHeaderVisible(boolean visible) {
        if (headerView == null) {
            initHeader();
        }
        if (!visible) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        if (!headerAdded) {
            addHeaderView2(headerView, null, false);
            headerAdded = true;
        }

    }

    // Adds the header to ListView's private header list through reflection.
    private void addHeaderView2(View view, Object obj, boolean isSelected) {

        ListView listView = getListViewTyped();
        Class clazz = getListViewTyped().getClass();
        // getDeclaredField finds only fields declared on the exact class, so the walk goes up from
        // the list's runtime class to ListView, which declares the header list field.
        while (clazz != null && !clazz.equals(ListView.class)) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null) {
            try {
                // A FixedViewInfo is appended straight to the private header list; any reflection
                // failure is printed and no header is added.
                ListView.FixedViewInfo info = listView.new FixedViewInfo();
                info.data = obj;
                info.view = view;
                info.isSelectable = isSelected;

                Field fld = clazz.getDeclaredField("mHeaderViewInfos");
                fld.setAccessible(true);
                List list = (List) fld.get(listView);
                if (list != null)
                    list.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The wrapped adapter is notified so the list lays out again with the extra header
            // row.
            if (listView.getAdapter() != null) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter != null) {
                    ((BaseAdapter) (adapter instanceof HeaderViewListAdapter
                            ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter)).notifyDataSetChanged();
                }

            }

        }

    }

    public ListView getListViewTyped() {
        return (ListView) super.getListView();
    }

    protected void setLoadNextEnabled(boolean enabled) {
        loadNextEnabled = enabled;
        if (super.getListView() instanceof XListView)
            ((XListView) (super.getListView())).setPullLoadEnable(enabled);
    }

    protected void setLoadPrevEnabled(boolean enabled) {
        loadPrevEnabled = enabled;
    }

    protected boolean isLoadNextEnabled() {
        return loadNextEnabled;
    }

    protected boolean isLoadPrevEnabled() {
        return loadPrevEnabled;
    }

    protected boolean canLoad() {
        return isLoadNextEnabled() || isLoadPrevEnabled();
    }

    protected void initList() {
        super.initList();
        // The listeners installed depend on the widget class. A plain ListView gets touch and
        // scroll listeners only if some loading direction is enabled, so with both disabled it
        // scrolls without triggering loads.
        if (isGeneralXList()) {
            General.View.XListView xListView = (General.View.XListView) getListViewTyped();
            xListView.setRefreshCallback(new RequestListRefreshListener(this));
            xListView.setLoadMoreEnabled(isLoadNextEnabled());
            xListView.setPullRefreshEnabled(true);
        } else if (isXList()) {
            XListView xListView = (XListView) getListViewTyped();
            xListView.setXListViewListener(new XListRefreshListener(this));
            xListView.setPullLoadEnable(isLoadNextEnabled());
            xListView.setPullRefreshEnable(true);
        } else if (canLoad()) {
            getListViewTyped().setOnTouchListener(new ScrollDirectionTouchListener(this));
            getListViewTyped().setOnScrollListener(
                    new ScrollStateListener(this));
        }
    }

    private boolean isGeneralXList() {
        return getListViewTyped() instanceof General.View.XListView;
    }

    private boolean isXList() {
        return getListViewTyped() instanceof XListView;
    }

    boolean handleScrollEnd(AbsListView view) {
        boolean handled;
        // Older items load when next-page loading is on, the pull state is PULLING,
        // getRequestItems() is empty and the last row is visible. Newer items load when
        // previous-page loading is on, the state is RELEASED and the first row is at the top. Both
        // pass flag 1 to the loaders.
        if (isLoadNextEnabled() && pullState == STATE_PULLING
                && getRequestItems().size() == 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            handled = true;
            loadOlderPage(1);
        } else if (isLoadPrevEnabled() && pullState == STATE_RELEASED
                && (view.getFirstVisiblePosition() == 0)) {
            handled = true;
            loadNewer(1);
        } else
            handled = false;

        return handled;
    }

    public int getFirstVisibleIndex() {
        // A search bar in the list is the adapter's first row, above the items.
        int pos = getListViewTyped().getFirstVisiblePosition()
                - getListViewTyped().getHeaderViewsCount() - (getSearchViewInListViewHeight() > 0 ? 1 : 0);

        // The index is clamped to 0..size-1: first visible position 3 with one header and a search
        // row gives 1, and an empty list gives -1, which then becomes 0.
        if (pos >= getItems().size())
            pos = getItems().size() - 1;
        if (pos <= 0)
            pos = 0;
        return pos;
    }

    /**
     * Uses the same offsets and clamping as getFirstVisibleIndex, so both results can index items
     * directly, as applyPage and onRequest do.
     */
    public int getLastVisibleIndex() {
        int pos = getListViewTyped().getLastVisiblePosition()
                - getListViewTyped().getHeaderViewsCount() - (getSearchViewInListViewHeight() > 0 ? 1 : 0);

        if (pos >= getItems().size())
            pos = getItems().size() - 1;
        if (pos <= 0)
            pos = 0;
        return pos;
    }

    public void setHeaderLoadFlag(boolean headerLoadFlag) {
        this.headerLoadFlag = headerLoadFlag;
    }
}
