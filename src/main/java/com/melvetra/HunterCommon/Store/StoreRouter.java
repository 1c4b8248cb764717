/*
 * Shows one store on a Baidu map and can draw a driving route to or from it. onCreate reads the
 * store as Gson JSON from the "store" intent extra, sets the title, and calls initMap. initMap
 * registers this activity as the MKSearch listener and creates the location listener, and
 * showStoreMarker then centers on the store and pins it. Search results arrive through the
 * MKSearchListener callbacks, and only the driving-route result is used. Location overlays and
 * updates are attached in onResume and detached in onPause.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.RouteOverlay;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;

import th.ellazo.service2.dto.StoreDto;

public class StoreRouter extends MapActivity implements MKSearchListener {
	public int zoomLevel = 15;
    private MapView mapView;
	public String[] keywords = null;
	MKSearch search;
	GeoPoint destination;
	private MyLocationOverlay locationOverlay;
    LocationListener locationListener = null;
    private StoreDto store =null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_router);
        Intent intent = getIntent();
        destination = null;
        String storeStr = intent.getStringExtra("store");
        // Gson parsing of the extra, so the activity depends on the caller sending a JSON StoreDto
        // under "store". store.name and store.coordinate are read without null checks.
        store = new com.google.gson.Gson().fromJson(storeStr,StoreDto.class);
        Button leftBtn = (Button) findViewById(R.id.btn_back);
        leftBtn.setOnClickListener(new StoreRouterCloseListener(this));
        Button rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setOnClickListener(new StoreRouterClearClickListener(this));
        TextView txt = (TextView)findViewById(R.id.title_text_view);
        txt.setText(store.name);
        initMap();
        showStoreMarker();
    }
    
	@Override
    public void onResume() {
        
        super.onResume();
        AppBasic application = (AppBasic)this.getApplication();
        application.getMapManager().start();  
        
        // locationListener was created in initMap during onCreate, so it exists before the first
        // resume.
        application.getMapManager().getLocationManager().requestLocationUpdates(locationListener);
        
        // A new location overlay with compass is added on each resume, on top of the one added in
        // initMap. onPause disables and removes it again.
        locationOverlay = new MyLocationOverlay(this, mapView);
        locationOverlay.enableMyLocation();
        locationOverlay.enableCompass();    
        mapView.getOverlays().add(locationOverlay);  
        
    }
	
	 @Override
    public void onPause() {
        super.onPause();
        AppBasic myApp = (AppBasic)this.getApplication();
        myApp.getMapManager().stop();
        myApp.getMapManager().getLocationManager().removeUpdates(locationListener);
        // At this point the field refers to the overlay added in onResume, so that overlay is the
        // one turned off and removed. The overlay from initMap stays in the list.
        locationOverlay.disableMyLocation();
        locationOverlay.disableCompass();
        mapView.getOverlays().remove(locationOverlay);
    }
	 
    public void initMap() {
        AppBasic myApp = (AppBasic)this.getApplication();
        super.initMapActivity(myApp.getMapManager());   
        search = new MKSearch();
        // Registers this activity as the listener, so every search started through this object
        // reports back to the onGet callbacks below.
        search.init(myApp.getMapManager(), this);
        
        mapView = (MapView) findViewById(R.id.storemap1);    
        mapView.setBuiltInZoomControls(true);
        mapView.setDrawOverlayWhenZooming(true);
        mapView.getController().setZoom(zoomLevel);
        locationOverlay = new MyLocationOverlay(this, mapView);
        mapView.getOverlays().add(locationOverlay);  
        
        locationListener = new StoreRouterLocationListener(this);
    }

    /**
     * Requires destination to have been set since onCreate cleared it to null. Coordinates are
     * scaled by 1E6 and truncated to int, so a latitude of 31.5 becomes 31500000.
     */
    final void routeToStore() {
        MKPlanNode start = new MKPlanNode();
        
        MKPlanNode end = new MKPlanNode();
        start.pt = new GeoPoint((int)( store.coordinate.latitude * 1E6),(int)( store.coordinate.longitude * 1E6));
        end.pt = destination;
        // Reverse geocoding and the route both go through the field search, which init registered
        // with this listener.
        this.search.reverseGeocode(destination);
        mapView.getController().setCenter(destination);
        mapView.getController().animateTo(destination);
        
        search.setDrivingPolicy(0);
        // The node named end, which holds the destination point, is passed as the route's origin,
        // and the store's node is passed as its target.
        search.drivingSearch(null, end, null, start);
    }

    /**
     * Centers on the store and requests its address. The SinglePointOverlay marker is built from
     * the raw degree values rather than the scaled GeoPoint.
     */
    private void showStoreMarker() {
        GeoPoint start = new GeoPoint((int)( store.coordinate.latitude * 1E6),(int)( store.coordinate.longitude * 1E6));
        search.reverseGeocode(start);
        mapView.getController().setCenter(start);
        mapView.getController().animateTo(start);
        
        Drawable locationDrawable = this.getResources().getDrawable(R.drawable.location);
        SinglePointOverlay itemizedOverlay = new SinglePointOverlay(locationDrawable, StoreRouter.this,store.coordinate.latitude,store.coordinate.longitude);
        mapView.getOverlays().add(itemizedOverlay);
    }
    
    @Override
    protected boolean isRouteDisplayed() {
        // Tells the map framework that this screen displays route information.
        return true;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo res, int error) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        // Draws only the first route of the first plan. A null result, or any error code, leaves
        // the map unchanged.
        if (res != null) {
            RouteOverlay routeOverlay = new RouteOverlay(StoreRouter.this, mapView);
            routeOverlay.setData(res.getPlan(0).getRoute(0));
            mapView.getOverlays().add(routeOverlay);
            // Redraws the map so the newly added route overlay becomes visible.
            mapView.invalidate();
        }
    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult res, int error) {
    }
}
