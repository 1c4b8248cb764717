/*
 * Shows nearby stores either as a scrolling list or as markers on a Baidu map, and switches
 * between the two by toggling the visibility of two containers. All server traffic goes through a
 * RequestDispatcher thread started in onCreate. requestPage and sendRequest enqueue ServerRequests
 * whose arguments depend on overlayShown, and results return through requestCallback. The shared
 * StoreRepository feeds both the list adapter and the map overlay. onResume restarts the map
 * manager and location updates and, on the first resume only, switches to list mode. onPause saves
 * the map center under the "location" preference that initMap reads back, and the last known
 * position sits in a static field that outlives any single instance.
 */
package com.melvetra.HunterCommon.Store;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.Widget.Adapter.StoreListAdapter;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.FlipAnimation;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.StoreMapResultDto;

public class StoreMainActivity extends MapActivity {
    PopupDialog2 waitingDialog = null;
    MapView mapView;
    private FlipAnimation helper;
    private final boolean enabled = false;
    private View mapContainer;
    private View listContainer;
    private View mapTabLayout;
    StoreRepository storeData = new StoreRepository();
    ListView listView;
    View listFooter;
    Drawable spinnerDrawable;
    private StoreMapOverlay itemOverlay;
    MyLocationOverlay myLocationOverlay;
    private StoreListAdapter listAdapter;
    StoreSimpleAdapter mapAdapter;
    List<StoreDto> stores;
    EditText searchText;
    Button cancelButton;
    private Button locationButton;
    /**
     * Read by onResume to decide whether the location provider is enabled and location updates are
     * requested.
     */
    boolean locationEnabled = true;
    protected int storeType;
    private RequestDispatcher serverThread;
    boolean overlayShown = false;
    private boolean listInitialized = false;
    private boolean firstLoadDone = false;
    private View popupMenu;
    boolean searchMode = false;
    String mapSearchKey = null;
    String searchKey = null;
    boolean waitingForLocation = false;
    private static final String TAG = "MapActivity";
    public static final int MODE_DEFAULT = 0;
    /**
     * Has the same value as MODE_DEFAULT, so the default mode is the list.
     */
    public static final int MODE_LIST = 0;
    public static final int MODE_MAP = 1;
    /**
     * Coordinates in degrees. initMap builds its fallback GeoPoint from the same literal values,
     * scaled by 1E6 into the integer microdegrees that GeoPoint takes.
     */
    public static final double DEFAULT_LATITUDE = 31.229999542236328;
    public static final double DEFAULT_LONGITUDE = 121.45999908447266;
    private boolean refreshable = true;
    private boolean needsRefresh = true;
    private boolean reserved = false;

    /**
     * Static, so it is shared by every instance of this activity and survives recreation.
     * setMapCenter writes it, and switchToList checks it for null before requesting data.
     */
    private static GeoPoint lastLocation = null;
    private View popView = null;

    public int zoomLevel = 15;
    public String[] cachedKeywords = null;

    private LocationListener locationListener = null;
    private Handler handler = new StoreMainHandler(this);
    private final ServerRequestListener requestCallback = new StoreMainRequestCallback(this);

    /**
     * Prefers the overlay's live fix and falls back to the last center set through setMapCenter.
     * The result can still be null before either exists.
     */
    public GeoPoint getCurrentLocation() {
        return myLocationOverlay.getMyLocation() != null ? myLocationOverlay.getMyLocation() : lastLocation;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dispatcher thread is running before any of the init methods or later lifecycle calls
        // can enqueue a request.
        serverThread = new RequestDispatcher(this);
        serverThread.start();
        locationListener = new StoreMainLocationListener(this);
        initViews();
        initListSection();
        initButtons();
        initSearch();
        initMap();
        // Gives the initial focus request to this text view, so the search field is not the view
        // that asks for focus at startup.
        TextView txt = (TextView)findViewById(R.id.hack_txt);
        txt.requestFocus();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        BMapManager mapManager = AppBasic.getInstance().getMapManager();
        mapManager.start();
        if (locationEnabled) {
            mapManager.getLocationManager().enableProvider(0);
            mapManager.getLocationManager().requestLocationUpdates(locationListener);
        }
        // Runs only on the first resume. switchToList also calls clearSearch, which ends in
        // refreshList, so data is requested here even before needsRefresh is checked.
        if (!firstLoadDone) {
            switchToList(firstLoadDone);
            firstLoadDone = true;
        }
        // needsRefresh starts true and is cleared after the first pass, so later resumes skip this
        // reload unless something sets it again.
        if (needsRefresh) {
            refreshList();
            needsRefresh = false;
        }
        // Redraws whichever view is active: the map markers when overlayShown, otherwise the list.
        if (overlayShown) {
            showOverlay();
        } else {
            refreshAdapter();
        }
    }

    public void setRefreshable(boolean value) {
        refreshable = value;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    /**
     * Notifies the list first so it redraws its current contents, then asks the dispatcher for the
     * first page (task id 0).
     */
    public void refreshList() {
        listAdapter.notifyDataSetChanged();
        requestPage(0);
    }

    @Override
    public void onPause() {
        super.onPause();

        // 保存新的位置信息
        GeoPoint pt = mapView.getMapCenter();
        if (pt != null) {
            // The map center is serialized with Gson, so initMap can parse it back into a GeoPoint
            // on the next creation.
            String result = new com.google.gson.Gson().toJson(pt, pt.getClass());
            AppPrefs.putInfo(this, "location", result);
        }

        // The dispatcher's waiting dialog may be absent or not showing, so any exception from
        // dismiss is ignored to let the rest of onPause run.
        try {
            serverThread.getWaitingDialog().dismiss();
        } catch (Exception e) {
        }
        BMapManager mapManager = AppBasic.getInstance().getMapManager();
        mapManager.stop();
        mapManager.getLocationManager().removeUpdates(locationListener);
        hideOverlay();

        // Posts message code 0 to StoreMainHandler half a second after pausing.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 500);
    }

    private void hideOverlay() {
        if (itemOverlay != null) {
            itemOverlay.clearMarkers();
        }
    }

    private void initListSection() {
        initListView();
    }

    private void initListView() {
        // The guard makes list setup a one-time step, so repeated calls do not add a second footer
        // or replace the adapter.
        if (!listInitialized) {
            listAdapter = new StoreListAdapter(this, storeData.getStores());
            
            listFooter = LayoutInflater.from(this).inflate(R.layout.store_list_footer, null);
            listFooter.setVisibility(View.GONE);
            // Add footer before adding adapter, or the former will have no
            // effect.
            listView = (ListView)listContainer.findViewById(R.id.store_listview);
            // The footer starts hidden, and the false flag makes it unselectable, so taps on it
            // never reach the item click listener.
            listView.addFooterView(listFooter, null, false);
            listView.setAdapter(listAdapter);
            listView.setPadding(-3, 0, -3, 0);
            listView.setOnItemSelectedListener(listAdapter);
            listView.setOnItemClickListener(new StoreItemClickListener(this));
            listView.setOnScrollListener(new StoreMainScrollListener(this));

            listInitialized = true;
        }
    }

    protected int getLayoutResId() {
        return R.layout.store_main;
    }

    protected void initViews() {
        setContentView(getLayoutResId());
        spinnerDrawable = getResources().getDrawable(R.drawable.search_spinner);
        // Converts 20 dp to pixels for the current screen, for example 30 px at density 1.5. The
        // bounds are set because a Drawable is drawn at its bounds, which are zero-sized until
        // set.
        int dim = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        spinnerDrawable.setBounds(0, 0, dim, dim);
        mapContainer = findViewById(R.id.storemap);
        // This id matches the one initListView looks up inside this container, so both lookups
        // resolve to the same ListView. mapContainer and mapView share an id in the same way.
        listContainer = findViewById(R.id.store_listview);
        mapTabLayout = findViewById(R.id.maptablayout);
        popupMenu = findViewById(R.id.store_popup_menu);
        overlayShown = false;
    }

    private void initSearch() {
        searchText = (EditText)findViewById(R.id.search_txt);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        searchText.setOnClickListener(new SearchToggleClickListener(this));
    }

    /**
     * Leaves search mode, hides the popup result menu and reloads the first page with no keyword.
     */
    final void clearSearch() {
        searchMode = false;
        searchKey = null;
        searchText.setText(null);
        popupMenu.setVisibility(View.GONE);
        refreshList();
    }

    final void showSearch() {
        searchMode = true;
        popupMenu.setVisibility(View.VISIBLE);
    }

    private void initButtons() {
        cancelButton = (Button)mapTabLayout.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ListRefreshClickListener(this));
        locationButton = (Button)mapTabLayout.findViewById(R.id.btn_location);
        locationButton.setOnClickListener(new LocateClickListener(this));
    }

    final PopupDialog2 getWaitingDialog() {
        if (waitingDialog == null) {
            // Built lazily on first use and then reused. The OK button is wired to
            // StoreMainDismissListener.
            waitingDialog = new PopupDialog2(this)
                .setTitleValue(getResources().getString(R.string.waiting_located))
                .setRightButtonRes(android.R.string.ok, new StoreMainDismissListener(this))
                .setMessageRes(R.string.waiting_located_message);
        }
        return waitingDialog;
    }

    /**
     * Marks map mode before anything is requested, so sendRequest builds the map-style request. It
     * also puts the repository into category mode.
     */
    private void switchToMap() {
        overlayShown = true;
        itemOverlay.refresh();

        locationButton.setVisibility(View.VISIBLE);
        storeData.setCategoryMode(true);
        // A fetch is made only when the category list is empty, so returning to the map reuses
        // earlier results.
        if (storeData.getCategoryStores().isEmpty()) {
            requestPage(0);
        }
        listContainer.setVisibility(View.INVISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
    }

    private void switchToList(boolean isRefresh) {
        overlayShown = false;
        listContainer.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.INVISIBLE);
        
        listAdapter.notifyDataSetChanged();
        
        locationButton.setVisibility(View.INVISIBLE);
        storeData.setCategoryMode(false);
        if (storeData.getStores().isEmpty()) {
            // When no position has ever been stored, the first page is not requested here. The
            // waiting dialog is shown instead and waitingForLocation is set.
            synchronized (this) {
                if (lastLocation == null) {
                    // no position known yet: wait for a location fix
                    waitingForLocation = true;
                    getWaitingDialog().show();
                } else {
                    requestPage(0);
                }
            }
        }
        // clearSearch ends in refreshList, so page 0 is enqueued here whether or not the branch
        // above requested it.
        clearSearch();
    }

    public void initMap() {
        BMapManager mapManager = ((AppBasic)getApplication()).getMapManager();
        super.initMapActivity(mapManager);
        mapView = (MapView)mapContainer.findViewById(R.id.storemap);
        mapView.setBuiltInZoomControls(true);
        mapView.setDrawOverlayWhenZooming(true);
        
        // Reads the JSON saved by onPause. When nothing is saved, the built-in default position is
        // used instead.
        String info = AppPrefs.getInfo(this, "location");
        GeoPoint geo = null;
        if(info != null)
        {
        	// A successfully parsed point is written back to preferences in the same JSON form.
        	geo = new com.google.gson.Gson().fromJson(info, GeoPoint.class);
        	if(geo != null)
        	{
        		AppPrefs.putInfo(this, "location",new com.google.gson.Gson().toJson(geo,geo.getClass()));
        	}
        }
        else
        {
        	// default position
        	geo = new GeoPoint((int) (31.229999542236328 * 1E6),(int) (121.45999908447266 * 1E6));
        }
        
        // Also stores the point in lastLocation, so switchToList can request data without waiting
        // for a fix.
        setMapCenter(geo);
        
        mapView.getController().setZoom(zoomLevel);

        myLocationOverlay = new MyLocationOverlay(this, mapView);
        mapView.getOverlays().add(myLocationOverlay);

        popView = super.getLayoutInflater().inflate(R.layout.popview, null);
        // 51 = top-left alignment
        mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, null, 51));
        popView.setVisibility(View.GONE);

        Drawable pinDrawable = getResources().getDrawable(R.drawable.map_item_bg);
        pinDrawable.setBounds(0, 0, pinDrawable.getIntrinsicWidth(), pinDrawable.getIntrinsicHeight());
        // Markers come from storeData, the same repository that backs the list. popView is passed
        // in as the overlay's popup view.
        itemOverlay = new StoreMapOverlay(pinDrawable, this, mapView, popView, storeData);
        mapView.getOverlays().add(itemOverlay);

        stores = new ArrayList<StoreDto>();
        mapAdapter = new StoreSimpleAdapter(this, stores);
        // The popup menu view must be a ListView in the layout, or this cast throws
        // ClassCastException.
        ListView menuView = (ListView)popupMenu;
        menuView.setAdapter(mapAdapter);
        menuView.setPadding(-3, 0, -3, 0);
        menuView.setOnItemClickListener(new StoreMapFocusListener(this));
    }
    
    /**
     * Updates the shared static position before animating, so getCurrentLocation falls back to
     * this point when the overlay has no fix.
     */
    void setMapCenter(GeoPoint in) {
        GeoPoint pt = in;
        lastLocation = pt;
        mapView.getController().animateTo(lastLocation);
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    protected boolean isMyLocationEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
        // notify is only legal while holding the dispatcher's monitor, so the quit and the wake-up
        // happen inside this block. Any thread waiting on that monitor wakes up.
        synchronized (serverThread) {
            serverThread.quit();
            serverThread.notify();
        }
        popView = null;
        if (mapView != null) {
            mapView.removeAllViews();
        }

        if (cachedKeywords != null) {
            cachedKeywords = null;
        }
        mapTabLayout = null;
        mapContainer = null;
        listContainer = null;
        listFooter = null;
        spinnerDrawable = null;
        if (listView != null) {
            listView.setAdapter(null);
        }
        itemOverlay = null;
        myLocationOverlay = null;
        listAdapter = null;
        mapAdapter = null;
        if (stores != null) {
            stores.clear();
            stores = null;
        }
        if (storeData != null) {
            storeData.getCategoryStores().clear();
            storeData.getStores().clear();
            storeData = null;
        }
        searchText = null;
        locationButton = null;
        cancelButton = null;
        locationListener = null;
        helper = null;
        waitingDialog = null;
    }

    /**
     * Map mode and list mode build the request with different second and third arguments. The
     * optional result is attached before the request is queued for the dispatcher thread.
     */
    final void sendRequest(int taskId, Object result) {
        ServerRequest request;
        if (overlayShown) {
            request = new ServerRequest(taskId, 0, -1, requestCallback);
        } else {
            request = new ServerRequest(taskId, 1, 1, requestCallback);
        }
        request.result = result;
        serverThread.enqueue(request);
    }

    void requestPage(int taskId) {
        sendRequest(taskId, null);
    }

    final void refreshAdapter() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    final void showOverlay() {
        if (itemOverlay != null) {
            itemOverlay.refresh();
        }
    }

    /**
     * Both sides are normalized, so blank strings count as null. For example, "  " against null is
     * no change, "tea" against null is a change, and "tea" against "tea" is no change.
     */
    public boolean isSearchChanged(String key) {
        String origin = overlayShown ? searchKey : mapSearchKey;
        if (origin != null && origin.trim().length() == 0) {
            origin = null;
        }
        if (key != null && key.trim().length() == 0) {
            key = null;
        }
        return (origin == null && key != null) || (origin != null && key == null) || (origin != key && origin.compareTo(key) != 0);
    }

    /**
     * Queries the shop web service for map results, sending this activity's storeType along with
     * the keyword, relation and type filter. The method is protected, so subclasses can override
     * it.
     */
    protected StoreMapResultDto searchStoreMap(PointDto location, Integer gpsType, String keyword, String relation, Integer typeFilter) {
        return ServerErrorHandler.getShopWs().findStoreMap(location, storeType, keyword, relation,
            typeFilter);
    }

    protected PageDto<StoreDto> searchStores(PointDto location, String keyword, String relation, Integer typeFilter) {
        return ServerErrorHandler.getShopWs().findStoreList(location, keyword, relation, typeFilter);
    }

    /**
     * Holds one search key string.
     */
    class SearchQuery {
        String text = null;

        public SearchQuery(String key) {
            text = key;
        }
    }

}
