/*
 * Drives a paged list screen: load methods such as loadFirst, loadOlderPage and loadNewer queue a
 * request with one of the REQUEST_* ids through putNewRequest. onRequest builds a PageResult for
 * that request with the subclass's build*Page methods, and onRequestEnd merges the page into the
 * shared DataList, notifies the adapter and updates the empty-list warning. A position is either a
 * list index or, with useItemCursor set, an item key from DataList.getItemKey. onCreate must run
 * first, since it creates the items, list view and adapter that every other method uses. Item
 * edits returned through onActivityResult are applied at cursorPosition.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.google.gson.Gson;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.Widget.ItemEvent;

import java.util.List;

import th.ellazo.service2.dto.PageDto;

public abstract class RequestAbsListActivity<E> extends ServerRequestActivity implements AdapterView.OnItemClickListener {

    /**
     * Request ids that onRequestStart, onRequest and onRequestEnd switch on; REQUEST_EXTRA has no
     * case there, so it takes the default paths and its result is never applied to the list.
     */
    public static final int REQUEST_REFRESH = 3840;
    public static final int REQUEST_LOAD_MORE = 3841;
    public static final int REQUEST_LOAD_NEWER = 3842;
    public static final int REQUEST_RELOAD = 3844;
    public static final int REQUEST_EXTRA = 3845;

    public static final int LOAD_TYPE_NORMAL = 0;
    public static final int LOAD_TYPE_PULL = 1;
    public static final int LOAD_TYPE_SILENT = 2;

    private AbsListView listView;
    private DataList<E> items;

    private BaseAdapter adapter = null;

    private String requestId = null;
    /**
     * Index of the item that an ItemEvent from onActivityResult replaces or removes; nothing in
     * this class assigns it, so it stays 0 unless set from the same package.
     */
    int cursorPosition = 0;
    /**
     * When true, load requests carry an item key instead of a list index as their position.
     */
    private boolean useItemCursor = false;
    /**
     * Gates requestRefreshUI: when false, that method does nothing.
     */
    private boolean autoRefresh = true;
    /**
     * When false, requestRefreshData only redraws the adapter instead of reloading the first page;
     * RequestListActivity's XListView branches clear it after a successful REFRESH.
     */
    private boolean needsLoadMore = true;

    private boolean showWaiting = false;
    /**
     * Read by applyPageAt: while false, a tagged request with a null tag replaces the whole list
     * instead of inserting into it.
     */
    private boolean headerLoaded = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before initList looks up the list view, and items
        // must exist before createAdapter and onListInit run, or getItems() would return null
        // there.
        setContentView(getLayoutId());
        items = createItems();
        initList();
        // The receiver is registered under this activity's hashCode string, the same value
        // startWithState puts into the intents it launches.
        addReceiver(String.valueOf(hashCode()), new StateReceiver(this));
    }

    public DataList<E> createItems() {
        // A null list key gives an unnamed DataList; otherwise the key is passed to DataList's
        // named constructor.
        String databaseName = getListKey();
        return databaseName == null ? new DataList<E>() : new DataList<E>(databaseName);
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isNeedsLoadMore() {
        return needsLoadMore;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setNeedsLoadMore(boolean needsLoadMore) {
        this.needsLoadMore = needsLoadMore;
    }

    protected void setHeaderLoaded(boolean headerLoaded) {
        this.headerLoaded = headerLoaded;
    }

    public DataList<E> getItems() {
        return items;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    protected void setAdapter2(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public AbsListView getListView() {
        return listView;
    }

    protected int getItemCount() {
        return items.size();
    }

    protected void initList() {
        // Cast to AbsListView, so getListViewId must point at a ListView, GridView or other
        // AbsListView in the layout.
        listView = (AbsListView) findViewById(getListViewId());

        listView.setOnItemClickListener(new ItemClickForwarder(this));
        // The adapter is created before the onListInit hook and bound only after it, so subclasses
        // can adjust the list view before bindAdapter attaches the adapter.
        adapter = createAdapter();
        onListInit();
        bindAdapter(adapter);
    }

    protected void onListInit() {
    }

    protected String getRequestId() {
        // Read from the "_id" intent extra on first use and cached; a missing extra leaves it
        // null, so it is read again on the next call.
        if (requestId == null) {
            requestId = getIntent().getStringExtra("_id");
        }
        return requestId;
    }

    @Override
    protected void onInnerCallCanceled() {
    }

    public void setShowWaiting(boolean showWaiting) {
        this.showWaiting = showWaiting;
    }

    public boolean isShowWaiting() {
        return showWaiting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isCheckbox) {
    }


    @Override
    protected boolean onRequestStart(ServerRequest req) {
        super.onRequestStart(req);
        // LOAD_NEWER has no case here, so the warning view stays as it is while newer items load.
        switch (req.requestId) {
            case REQUEST_REFRESH:
            case REQUEST_LOAD_MORE:
            case REQUEST_RELOAD:
                hideWarningView();

        }

        return true;
    }


    protected boolean onRequest(ServerRequest req) {

        // The cases fall through on purpose: LOAD_NEWER uses buildFirstPage and LOAD_MORE uses
        // buildRefreshPage only while showWaiting is set, and otherwise both continue into the
        // REFRESH and RELOAD handling. Because the second isShowWaiting test fails whenever the
        // first did, a LOAD_NEWER without waiting never stops at the LOAD_MORE case.
        switch (req.requestId) {
            case REQUEST_LOAD_NEWER:
                if (isShowWaiting()) {
                    req.result = buildFirstPage(req);
                    break;
                }
                // falls through
            case REQUEST_LOAD_MORE:
                if (isShowWaiting()) {
                    req.result = buildRefreshPage(req);
                    break;
                }
                // falls through
            case REQUEST_REFRESH:
            case REQUEST_RELOAD:
                // A tagged request with a null tag scans the items from index 0 up to the last
                // visible one, asking buildRefreshPage for a page keyed by each item. The first
                // non-empty page gets that item put at its front and becomes the result. If every
                // page is empty, the request itself goes to buildRefreshPage; untagged requests go
                // to buildPage.
                if (req.hasTag) {
                    if (req.tag == null) {
                        for (int i = 0; i < getLastVisibleIndex() + 1; i++) {
                            PageResult page = buildRefreshPage(new ServerRequest(
                                    getItems().getItemKey(getItems().get(i)), 0, 0, null));
                            if (page.getRecords().size() > 0) {
                                // getRecords hands back the page's own list, so the key item is
                                // added to the result in place, ahead of the fetched records.
                                page.getRecords().add(0, getItems().get(i));
                                req.result = page;
                                return true;
                            }
                        }
                    }
                    req.result = buildRefreshPage(req);
                } else
                    req.result = buildPage(req);
                break;
            default:
                break;

        }

        return true;
    }


    protected boolean onRequestEnd(ServerRequest req, Exception err) {
        super.onRequestEnd(req, err);
        boolean result;
        // REFRESH merges the page around the visible rows, RELOAD clears the list first and so
        // replaces it, LOAD_MORE appends and LOAD_NEWER prepends; any other id returns true
        // without touching the list.
        switch (req.requestId) {
            case REQUEST_REFRESH:
                result = applyPage(req, err, false);
                break;

            case REQUEST_LOAD_MORE:
                result = applyPageAtEnd(req, err);
                break;

            case REQUEST_LOAD_NEWER:
                result = applyPageAtStart(req, err);
                break;

            case REQUEST_RELOAD:
                result = applyPage(req, err, true);
                break;
            default:

                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns true without changes unless there is no error and the result is a PageResult, in
     * which case it merges like a REFRESH.
     */
    protected boolean applyPageIfPresent(ServerRequest req, Exception errMsg) {
        if (null == errMsg && req.result != null
                && req.result instanceof RequestAbsListActivity.PageResult) {
            return applyPage(req, errMsg, false);
        } else
            return true;
    }

    protected boolean applyPageKeep(ServerRequest req, Exception errMsg) {
        return applyPage(req, errMsg, false);
    }

    // Merges the new page into the visible range, keeping the surrounding items where they line up.
    protected boolean applyPage(ServerRequest req, Exception errMsg,
                                boolean clear) {
        // Nothing changes on error or when the result is not a PageResult, and true is returned
        // either way. With clear set, the list is emptied, so the plain addAll branch below is
        // taken.
        if (null == errMsg && req.result != null
                && req.result instanceof RequestAbsListActivity.PageResult) {
            if (clear)
                items.clear();

            PageResult result = (PageResult) req.result;
            if (items.size() > 0) {
                // Example: with 10 items and rows 2 to 5 visible, start is 2 and end is 6, and the
                // four visible items are moved out of items into tItems, leaving 6 entries in
                // items.
                int end = getLastVisibleIndex() + 1;
                int start = getFirstVisibleIndex();
                DataList<E> newItems = createItems();
                newItems.addAll(result.getRecords());

                DataList<E> tItems = createItems();
                for (int i = start; i < end; i++) {
                    // Removing at start each time works because the next visible item shifts down
                    // into that slot.
                    tItems.add(items.remove(start));
                }
                // startIndex is where the first visible item that findItem locates in the new page
                // sits, and endIndex is where the last such item sits; both stay -1 if nothing is
                // found.
                int startIndex = -1;
                int endIndex = -1;
                int itemCount = end - start;
                for (int i = 0; i < itemCount; i++) {
                    E o = newItems.findItem(tItems.get(i));
                    if (o != null) {
                        startIndex = newItems.indexOf(o);
                        break;
                    }
                }

                // Counts down from the last visible item, reusing itemCount, which is not needed
                // afterwards.
                while (itemCount-- > 0) {
                    E o = newItems.findItem(tItems.get(itemCount));
                    if (o != null) {
                        endIndex = newItems.indexOf(o);
                        break;
                    }
                }

                // If no visible item is found, or at most one position matches, the page replaces
                // the whole list. Example: visible B,C,D against a page A,B,C,E gives startIndex 1
                // (B) and endIndex 2 (C, since D is missing), so the merge path is taken.
                if (endIndex < 0 || startIndex < 0 || endIndex <= startIndex) {
                    items.clear();
                    items.addAll(result.getRecords());
                } else {
                    // tItems becomes the page slice from startIndex to endIndex, which takes the
                    // place of the visible rows; in the example that slice is B,C.
                    tItems.clear();
                    for (int i = startIndex; i < endIndex + 1; i++) {
                        tItems.add(newItems.get(i));

                    }
                    // When the page continues past the slice and items still hold a tail after the
                    // removed rows, the tail's first key is compared with the page item just after
                    // the slice. If they differ, the old tail is dropped because it no longer
                    // follows on. In the example, the item after D is compared with E.
                    if (tItems.size() > 0
                            && items.size() > start
                            && (newItems.indexOf(tItems.get(tItems.size() - 1))) < newItems
                            .size() - 1) {
                        String next = items.getItemKey(items
                                .get(start));

                        if (next.compareTo(newItems.getItemKey(newItems
                                .get(newItems.indexOf(tItems.get(tItems
                                        .size() - 1)) + 1))) != 0) {
                            while (items.size() > start) {
                                items.remove(start);
                            }
                        }

                    }
                    // At the top of the list, page items that come before the slice are put ahead
                    // of it so that new items above the first row appear; in the example, A goes
                    // before B,C.
                    if (start == 0) {
                        int firstIndex = newItems.indexOf(tItems.get(0));
                        if (firstIndex > 0) {
                            for (int i = 0; i < firstIndex; i++) {
                                tItems.add(i, newItems.get(i));
                            }
                        }
                    }
                    // The merged slice goes back at the position the visible rows were taken from.
                    items.addAll(start, tItems);
                }
            } else
                items.addAll(result.getRecords());

            // The warning view is refreshed after every applied page, so an empty result shows the
            // empty-text view.
            adapter.notifyDataSetChanged();
            updateWarningView();
        }
        return true;
    }

    protected boolean applyPageAtStart(ServerRequest req, Exception errMsg) {
        return applyPageAt(0, req, errMsg);
    }

    protected boolean applyPageAtEnd(ServerRequest req, Exception errMsg) {
        return applyPageAt(items.size(), req, errMsg);
    }

    protected boolean applyPageAt(int location, ServerRequest req, Exception errMsg) {
        if (errMsg == null) {
            if (req.result != null && req.result instanceof RequestAbsListActivity.PageResult) {
                PageResult result = (PageResult) req.result;
                // A request with code 0, or a tagged request with a null tag while headerLoaded is
                // false, clears the list and inserts at 0, so the page becomes the whole list
                // instead of being appended or prepended.
                if (req.code == 0
                        || (req.hasTag && req.tag == null && !headerLoaded)) {
                    items.clear();
                    location = 0;
                }
                items.addAll(location, result.getRecords());
                adapter.notifyDataSetChanged();
            }
            // Runs for any error-free request, even one without a PageResult.
            updateWarningView();
        }
        return true;
    }

    protected void updateWarningView() {
        // The empty state is shown only when there are no items and the list has at most one
        // header, so a list carrying other headers stays visible.
        if (items.size() == 0
                && (!(listView.getAdapter() instanceof HeaderViewListAdapter) || ((HeaderViewListAdapter) listView
                .getAdapter()).getHeadersCount() <= 1)) {
            int emptyTextId = getEmptyTextResId();
            // With a search view inside the list, the list stays visible; only without one is it
            // hidden.
            if (getSearchViewInListViewHeight() <= 0)
                listView.setVisibility(View.GONE);
            // A zero from getEmptyTextResId falls back to the library's generic no-data string.
            setWarningText(emptyTextId == 0 ? R.string.no_data : emptyTextId);
            showWarningView();
        } else {
            // The warning view may sit in the list as a header; it is removed here only when the
            // list is a ListView.
            if (getListView() instanceof ListView)
                ((ListView) getListView()).removeHeaderView(getWarningView());
            listView.setVisibility(View.VISIBLE);
            hideWarningView();
        }
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return getResources().getString(R.string.unkown_error_title);
    }

    @Override
    public void requestRefreshData() {
        refreshManually(false);
    }

    public void refreshManually(boolean manual) {
        Log.i("jdoe", "manual:" + manual);
        // A manual refresh always reloads from the first page. Otherwise needsLoadMore decides
        // between reloading and just redrawing, and just redrawing is what requestRefreshData gets
        // once a refresh has cleared that flag.
        if (manual || needsLoadMore)
            loadFirst(0);
        else
            adapter.notifyDataSetChanged();
    }

    public void loadNewer(int flags) {
        DataList<E> items = getItems();
        // Nothing is queued for an empty list, since there is no first item to load newer ones
        // against.
        if (items == null || items.size() <= 0)
            return;
        // In cursor mode the first item's key is the position; otherwise index 0 is.
        if (isUseItemCursor())
            loadNewerFrom(items.getItemKey(items.get(0)), flags);
        else
            loadNewerAt(0, flags);
    }

    public void loadNewerFrom(String location, int flags) {
        putNewRequest(location, REQUEST_LOAD_NEWER, flags);
    }

    public void loadNewerAt(int index, int flags) {
        putNewRequest(index, REQUEST_LOAD_NEWER, flags);
    }

    public void loadFirst(int flags) {
        // REQUEST_REFRESH goes in the slot that loadOlderFrom fills with REQUEST_LOAD_MORE, so
        // this queues a refresh positioned at the first visible row.
        loadOlderAfter(REQUEST_REFRESH, flags);
    }


    public void loadOlderAfter(int pageSize, int flags) {
        DataList<E> items = getItems();
        // In cursor mode the position is the key of the item just above the first visible one, or
        // null when the first visible index is 0. With no cursor, or an empty list, the first
        // visible index itself is used.
        if (isUseItemCursor() && items.size() > 0)
            putNewRequest(
                    getFirstVisibleIndex() > 0 ? items.getItemKey(items.get(getFirstVisibleIndex() - 1)) : null,
                    pageSize, flags);
        else
            putNewRequest(getFirstVisibleIndex(), pageSize, flags);
    }

    /**
     * Chooses the position the same way as loadOlderAfter and passes headIndex through to
     * putNewRequest.
     */
    public void loadNewerAfter(int pageSize, int headIndex, int flags) {
        DataList<E> items = getItems();
        if (isUseItemCursor() && items.size() > 0)
            putNewRequest(
                    getFirstVisibleIndex() > 0 ? items.getItemKey(items.get(getFirstVisibleIndex() - 1)) : null,
                    pageSize, headIndex, flags);
        else
            putNewRequest(getFirstVisibleIndex(), pageSize, headIndex, flags);

    }

    public void loadOlderPage(int flags) {
        DataList<E> items = getItems();
        if (items == null || items.size() <= 0)
            return;
        // In cursor mode the last item's key is used; otherwise items.size(), the index just past
        // the end.
        if (isUseItemCursor())
            loadOlderFrom(items.getItemKey(items.get(items.size() - 1)), flags);
        else
            loadOlderAt(items.size(), flags);
    }

    public void loadOlderFrom(String location, int flags) {
        putNewRequest(location, REQUEST_LOAD_MORE, flags);


    }

    public void loadOlderAt(int location, int flags) {
        putNewRequest(location, REQUEST_LOAD_MORE, flags);
    }

    public int getFirstVisibleIndex() {
        int pos = listView.getFirstVisiblePosition();
        // Negative positions such as AbsListView.INVALID_POSITION (-1) are clamped to 0.
        if (pos <= 0)
            pos = 0;
        return pos;
    }

    public int getLastVisibleIndex() {
        int pos = listView.getLastVisiblePosition();
        if (pos <= 0)
            pos = 0;

        return pos;
    }

    @Override
    public void requestRefreshUI() {
        if (autoRefresh) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setUseItemCursor(boolean useItemCursor) {
        this.useItemCursor = useItemCursor;
    }

    public boolean isUseItemCursor() {
        return useItemCursor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listView != null) {
            listView = null;
        }
        if (items != null) {
            // items is emptied rather than nulled, so getItems() still returns a list after
            // destruction.
            items.clear();
        }
        adapter = null;

    }

    public E getLastItem() {
        return items.size() > 0 ? items.get(items.size() - 1) : null;
    }

    public E getFirstItem() {
        return items.size() > 0 ? items.get(0) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Only request code 100 with extras is handled; Gson parses the "_item_gson" extra
            // into an ItemEvent.
            if (requestCode == 100 && data.getExtras() != null) {
                ItemEvent itemEvent = new Gson().fromJson(
                        bundle.getString("_item_gson"), ItemEvent.class);
                handleItemEvent(itemEvent);
            }
        }
    }

    public void startWithState(Intent i) {
        // The extra carries the same hashCode string that onCreate registered the StateReceiver
        // under.
        i.putExtra("_state_changed", String.valueOf(hashCode()));
        startActivity(i);
    }

    void handleItemEvent(ItemEvent itemEvent) {
        // Events without an item, and events with state 3, are ignored.
        if ((itemEvent.item != null) && (itemEvent.state != 3)) {
            // The event applies to this list only if the list is empty or the item has the same
            // runtime class as the first item; otherwise it goes to onItemChanged carrying
            // cursorPosition.
            if (items.size() == 0 || itemEvent.item.getClass().equals(items.get(0).getClass())) {
                // State 0 replaces the item at cursorPosition, 1 removes it and 2 appends the
                // event's item. States 0 and 1 act only when cursorPosition is inside the list;
                // with 5 items, only positions 0 to 4 do anything.
                switch (itemEvent.state) {
                    case 0:
                        if ((items.size() > cursorPosition)
                                && (cursorPosition >= 0)) {
                            try {
                                items.set(cursorPosition, (E) itemEvent.item);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        if ((items.size() > cursorPosition)
                                && (cursorPosition >= 0)) {
                            items.remove(cursorPosition);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        try {
                            items.add((E) itemEvent.item);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else {
                itemEvent.position = cursorPosition;
                onItemChanged(itemEvent);
            }
        }
    }

    protected void onItemChanged(ItemEvent itemEvent) {
    }

    /**
     * Wraps one page of records in a PageDto, with an optional key and extra object. The List
     * constructors build a new PageDto around the given list, while the PageDto constructors keep
     * the one passed in. Only the PageDto-only constructor sets key to an empty string; the others
     * without a key leave it null. As an inner class, each instance belongs to an activity.
     */
    public class PageResult {
        String key;
        PageDto<E> page;

        Object extra;

        public PageResult(String key, List<E> page0) {
            this.key = key;
            this.page = new PageDto<E>();
            this.page.records = page0;
        }

        public PageResult(List<E> page0) {
            this.page = new PageDto<E>();
            this.page.records = page0;
        }

        public PageResult(Object extra, List<E> page0) {
            this.extra = extra;
            this.page = new PageDto<E>();
            this.page.records = page0;
        }


        public PageResult(String key, PageDto<E> page0) {
            this.key = key;
            this.page = page0;
        }

        public PageResult(PageDto<E> page0) {
            key = "";
            this.page = page0;
        }

        /**
         * Returns the page's own list, so changes made through it, as in onRequest, edit the page.
         */
        public List<E> getRecords() {
            return page.records;
        }

        public PageDto<E> getPage() {
            return page;
        }

        public String getKey() {
            return key;
        }

        public Object getExtra() {
            return extra;
        }
    }

    /**
     * All the page builders run inside onRequest: buildPage serves untagged requests,
     * buildRefreshPage serves tagged ones and LOAD_MORE while waiting, and buildFirstPage serves
     * LOAD_NEWER while waiting.
     */
    protected abstract BaseAdapter createAdapter();

    protected abstract void bindAdapter(BaseAdapter adapter);

    protected abstract String getListKey();

    protected abstract PageResult buildPage(ServerRequest req);

    protected abstract PageResult buildRefreshPage(ServerRequest req);

    protected abstract PageResult buildFirstPage(ServerRequest req);

    /**
     * Returning 0 selects the default no-data text in updateWarningView.
     */
    public abstract int getEmptyTextResId();

    protected abstract int getListViewId();

    protected abstract int getLayoutId();
}
