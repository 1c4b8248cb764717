/*
 * Lists every city read by Utility.readCityList, with a letter side bar for jumping through the
 * list. It stores the tapped city as the current city both locally and on the server. A tap
 * records the list position and issues REQUEST_SET_CITY; onRequest then reads that position, and
 * onRequestEnd finishes the screen on success.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Widget.View.SideIndexView;
import com.melvetra.HunterCommon.interfaces.ResultCodeListener;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;

public class MoreCityActivity extends ServerRequestActivity implements AdapterView.OnItemClickListener,
    ResultCodeListener
{	
	private static final int REQUEST_SET_CITY = 1;
	
	/**
	 * These are the side-bar letters in order. There are 23, with no I, U or V, and onResultCode
	 * maps a side-bar index back into this array.
	 */
	static final String[] INDEX_LETTERS = new String[] { "A", "B", "C", "D",
		"E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
		"T", "W", "X", "Y", "Z" };
	
	ArrayList<String> cities;
	ListView cityListView;
	CityListAdapter cityAdapter;
	
	private int selectedPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_city);
		
		cityListView = (ListView)findViewById(R.id.myListView);
		cities = Utility.readCityList(this);
		cityAdapter = new CityListAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(this);				
		//被点击的索引值 跳转到相应的列表数据
		SideIndexView sideBar = (SideIndexView) findViewById(R.id.sideBar);
		sideBar.setIndexLetters(INDEX_LETTERS);
		sideBar.setOnIndexSelectedListener(this);
	}
	
	@Override
	public void onResultCode(int index) {
		// Maps a side-bar index to its letter and then to a list position; for example, index 8 is
		// "J", and the adapter returns where the J section starts.
		cityListView.setSelection(cityAdapter.getPositionForSection(INDEX_LETTERS[index].charAt(0)));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int index, boolean isChecked) {
		// Nothing
	}	
	
	@Override
	public void requestRefreshData() {
		// Nothing
	}	
	
	@Override
	public void requestRefreshUI() {
		
	}	
	
	@Override
	protected boolean onRequest(ServerRequest request) {
		switch(request.requestId)
		{
		case REQUEST_SET_CITY:
			//写入选择的城市     更改当前城市
			String cityName = cities.get(selectedPosition);
			// Drops the first character of the list entry before storing it, so every entry needs
			// at least one character.
			cityName = cityName.substring(1);
		    HunterServerSetting.setCurrentCity(this, cityName);
		    ServerErrorHandler.getPlayerWs().setCurrentCity(cityName);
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
		case REQUEST_SET_CITY:
			if(exception == null){					
			this.finish();
			}  
			break;
		}
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onRequest reads selectedPosition later, so it must be set before the request is issued.
		selectedPosition = position;
		putNewRequest(0, REQUEST_SET_CITY);		
	}
}
