/*
 * Runs the city-change screen. It starts a location lookup, loads the hot-city list from the
 * server settings and lets the user set one of those cities as the current city. The app's
 * locationCallback points at this activity, so onCompleted receives the located city name, stores
 * it and triggers the city load. onRequest does the work for each id, and onRequestEnd fills the
 * list, the current-location button and the warning view, or finishes the screen after a city was
 * set.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Task.HotTaskActivity;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;

import th.ellazo.service2.dto.PointDto;

//更改城市页面。根据定位获取当前城市。
public class MoreChangeActivity extends ServerRequestActivity implements AdapterView.OnItemClickListener, ServerErrorHandler.ErrorCallback, ResultCallback
{	
	/**
	 * These ids are dispatched in onRequest and onRequestEnd; onCompleted uses REQUEST_LOAD_CITIES
	 * and a list tap uses REQUEST_SET_CITY.
	 */
	public static final int REQUEST_LOAD_CITIES = 0;
	private static final int REQUEST_SET_CITY = 1;
	
	private LocationClient locationClient;
	
	private ListView cityListView;
	private ChangeCityAdapter cityAdapter;
	ArrayList<String> cityList;
	private int pendingIndex = 0; 
	
	String selectedCity = "";//点击选中的城市
	String currentLocation = null;//当前位置
	public PointDto currentPoint = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_change_city);	
		//返回
		findViewById(R.id.btn_back).setOnClickListener(new ChangeBackClickListener(this));
		((TextView)findViewById(R.id.title)).setText("选择城市");
		findViewById(R.id.dig_treasure).setVisibility(View.GONE);
		// Uses the app-wide location client and registers this activity as the app's location
		// callback, so results arrive in onCompleted.
		locationClient = ((AppBasic)getApplication()).locationClient;
		final AppBasic app = (AppBasic) getApplication();
		app.locationCallback = this;
		LocationClientOption option = new LocationClientOption();
		option.a(true);
		option.c(1);
		option.c(true);
		option.b("all");
		locationClient.setLocOption(option);

		cityListView = (ListView)findViewById(R.id.myListView);
		cityListView.setPadding(-3, -1, -3, 0);
		
		cityList = new ArrayList<String>();
		cityAdapter = new ChangeCityAdapter(this, cityList);
        	
		View footerView = LayoutInflater.from(this).inflate(R.layout.more_city_footer, null);
		// The footer is added before setAdapter, as older platform versions require, and is not
		// selectable. Because it sits after the items, a tapped item's position indexes cityList
		// directly.
		cityListView.addFooterView(footerView, null, false);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);				
		//点击新城市
		((Button)findViewById(R.id.btn_more_update)).setOnClickListener(new CityButtonListener(this));		
		// This flag is set on every create, even if the user leaves without choosing a city.
		HotTaskActivity.needsRefresh = true;
	}
	
	private void setUpdateCityTitle(){
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.update_city));
	}	
	
	@Override
	public void onClick(DialogInterface dialog, int index, boolean isChecked) {
		dialog.cancel();
	}	
    //获取当前位置。获取热门城市列表
	@Override
	public void requestRefreshData() {		
		// InitialLoadRunnable runs 5000 ms (5 s) later whether or not onCompleted has fired by
		// then.
		locationClient.i();//获取当前位置
		//获得自动定位城市
		mHandler.postDelayed(new InitialLoadRunnable(this), 5000);	
	}	
	
	@Override
	public void requestRefreshUI() {
		
	}	
	
	@Override
	protected boolean onRequest(ServerRequest request) {
		switch(request.requestId)
		{
		case REQUEST_LOAD_CITIES:
			// The hot cities come back as a single value, which onRequestEnd splits on commas.
			HunterServerSetting.updatSetting();
			request.result = HunterServerSetting.getInstance().getSystem().getCity().getHots();
			break;
		case REQUEST_SET_CITY:
			//写入选择的城市     更改当前城市
		    HunterServerSetting.setCurrentCity(this, selectedCity);
		    ServerErrorHandler.getPlayerWs().setCurrentCity(selectedCity);
		    Utility.startPushService(this);
		    break;
		    default:
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception exception) {
		super.onRequestEnd(request, exception);
		switch(request.requestId)
		{
		case REQUEST_LOAD_CITIES:
			// A failed load changes nothing on the screen.
			if (exception != null)
			{
			}
			else
			{
				
				if(request.result != null){
					cityList.clear();					
					// The result is turned into text and split on commas, so "A,B,C" gives three
					// cities. The list is cleared first so that repeated loads do not duplicate
					// entries.
					cityList.addAll(new ArrayList<String>(Arrays.asList(String.valueOf(request.result).split(","))));
					cityAdapter.notifyDataSetChanged();
				}			
				
				//当前位置已经获取时，显示当前城市
				if(currentLocation != null && !currentLocation.equals("") && currentLocation.trim().length() > 0 ){			
					((Button)findViewById(R.id.current_text)).setText(currentLocation);	
					((Button)findViewById(R.id.current_text)).setOnClickListener(new ConfirmClickListener(this));	
				}else{
					((Button)findViewById(R.id.current_text)).setText(R.string.location_error);	
				}
				
				// An empty list shows the no-data warning instead of the list.
				boolean isLoadFailed = cityList.size() == 0;
				if (isLoadFailed)
				{
					((TextView)findViewById(R.id.warning_info)).setText(R.string.no_data);
					showWarningView(); 
				}
				else
				{										
		    		cityListView.setVisibility(View.VISIBLE);
		    		hideWarningView();
		    	}	
			}
			break;
		case REQUEST_SET_CITY:
			// Closes the screen only after the city was stored without an exception.
			if(exception == null){					
			this.finish();
			}  
			break;
		}
		return true;
	}
	
	//listview的点击事件。获取点击的位置索引
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击选中的城市
		selectedCity = cityList.get(position);
		//发送更新的请求；修改当前的城市	
		putNewRequest(REQUEST_LOAD_CITIES, REQUEST_SET_CITY);		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the list view, data and adapter references and calls j() on the shared location
		// client.
		if (cityListView != null)
		{
			cityListView.setAdapter(null);
			cityListView = null;
		}
		if (cityList != null)
		{
			cityList.clear();
			cityList = null;
		}
		if (locationClient != null)
		{
			locationClient.j();
		}
		cityAdapter = null;
	}
	
	@Override
	public void onCompleted(Object result) {
		// The result must be a String or the cast fails. After calling j(), this starts a city
		// load with id 0, so the current-location button can show the located city.
		currentLocation = (String) result;	
		locationClient.j();
		putNewRequest(REQUEST_LOAD_CITIES, 0);
	}

	@Override
	public void onError(Object error) {
		
	}
	
	@Override
	public void onCancel(Object object) {

	}
	
}
