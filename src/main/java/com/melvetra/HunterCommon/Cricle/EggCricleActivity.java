/*
 * Shows a list of footprint records for the current player as the second page of
 * PersonalMainActivity. The base list activity drives loading: buildPage reads one page from a
 * FootprintCache for the player's id, using the number of the last item already shown as the
 * paging cursor. onRequestEnd then fills the header views and shows or hides a no-data warning.
 * When a page comes back empty, a placeholder record with a null userId is added, and that
 * placeholder is what turns the warning on. Two broadcast receivers, one on the selectTab action
 * and one on the delbar action, are registered in onCreate and unregistered in onDestroy.
 */
package com.melvetra.HunterCommon.Cricle;

import General.View.RectImageView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.EggCricleListAdapter;
import com.melvetra.HunterCommon.cache.FootprintCache;
import com.melvetra.HunterCommon.enums.PageTarget;

import java.util.List;

import th.ellazo.service2.dto.FootprintDto;
import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.CityConfig;

public class EggCricleActivity extends RequestListActivity<FootprintDto> implements View.OnClickListener{
	private static final int defaultPage = 0;
	private View headerView;
	private TextView warningView;
	private LayoutInflater inflater;
	private FootprintCache service;
	private ImageView profileBgView = null;
	private ImageView shadowView = null; 
	private RectImageView photoView= null;             
	private TextView nicknameView = null;
	PlayerDto player = null;
	/**
	 * Set by DelBarReceiver from the broadcast's boolean extra; a true value makes it reload from
	 * page 0.
	 */
	boolean needRefresh=false;
	protected boolean initialLoad = true;
	BroadcastReceiver refreshReceiver;
	BroadcastReceiver delBarReceiver;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initHeader();
		getData = true;
	    // The cache is created after super.onCreate, used by every buildPage call, and closed as
	    // the last step of onDestroy.
	    service = new FootprintCache(this,defaultPage);
	    // Loading of previous and next pages is switched off; reloads are requested explicitly
	    // through putNewRequest.
	    setLoadPrevEnabled(false);
		setLoadNextEnabled(false);
		findViewById(R.id.title).setVisibility(View.GONE);
		// Listens for the selectTab action that PersonalMainActivity sends when the egg tab is
		// shown.
		refreshReceiver = new EggCricleRefreshReceiver(this);
		IntentFilter refreshIntentFilter = new IntentFilter();
		refreshIntentFilter.addAction("selectTab");
		registerReceiver(refreshReceiver,refreshIntentFilter);
	}

	

	@Override
	protected void onCallRefresh(android.content.Intent intent)
	{
		// Reloads from page 0 with the same request id that DelBarReceiver uses.
		putNewRequest(defaultPage,3844);
	};
	
	@Override
	protected void onListInit() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.person_foot_headview_image, null);
		warningView = (TextView) headerView.findViewById(R.id.warning_info);
		warningView.setText(R.string.egg_cricle_no_data);
		// The header holds the no-data warning, which onRequestEnd shows or hides after each
		// request.
		getListViewTyped().addHeaderView(headerView);
	}




	@Override
	protected String getListKey() {
		return "name";
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.person_foot_print;
	}

	
	@Override
	protected int getListViewId() {
		return R.id.list;
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		return new EggCricleListAdapter(this, getItems());
	}
	
	
	
	/**
	 * A request code of 0 or less gives null, so the query starts from the beginning; code n gives
	 * the number of item n-1, e.g. code 3 uses the third loaded item's number as the cursor.
	 */
	public String getLastNumber(ServerRequest request) {
		return request.code <= 0 ? null : getItems().get(request.code-1).number;
	}
	
	@Override
	protected PageResult buildPage(ServerRequest request) {
		// The player is re-read on each page build, and initFooter uses it afterwards.
		player = CityConfig.getPlayer().getMyInfo();
		List<FootprintDto> records = service.queryFootprints(player.id,getLastNumber(request)).records; 
		// An empty result gets a single placeholder record with a null userId, but only for
		// request ids 3844, 3841 and 3840; any other id returns an empty page.
		if(records.size()==0){
			FootprintDto.Builder builder = new FootprintDto.Builder();
			FootprintDto tagFootprintDto = new FootprintDto(builder);
			tagFootprintDto.userId=null;
			if(request.requestId == 3844){
				records.add(tagFootprintDto);
			}else if(request.requestId == 3841){
				records.add(tagFootprintDto);
			}else if(request.requestId == 3840){
				records.add(tagFootprintDto);
			}
		}
		initialLoad = false;
		return new PageResult(records);
	}
	
	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}
	
	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	}
	@Override
	public int getEmptyTextResId(){
		return R.string.egg_cricle_no_data;
	}
	
	/**
	 * Binds the avatar, background and nickname views and runs after every request. If buildPage
	 * has not yet set a player, the views are looked up but left as laid out.
	 */
	private void initFooter(){
		photoView = (RectImageView)findViewById(R.id.photo);
		profileBgView = (ImageView)findViewById(R.id.profile_bg);
		shadowView = (ImageView)findViewById(R.id.shadow_bg);
		nicknameView = (TextView)findViewById(R.id.nickname);
		if(player==null){
			return ;
		}
		if(player.user.avatar != null){
			bindImage(photoView, player.user.avatar);
		}else{
			photoView.setImageResource(R.drawable.person_icon);
			photoView.setBackgroundResource(0);
		}
		// A background image also shows the shadow overlay and changes the list background;
		// without one, the default background is used and the shadow is hidden.
		if(player.user.bgImage != null){
			bindImage(profileBgView, player.user.bgImage);
			shadowView.setVisibility(View.VISIBLE);
			findViewById(R.id.list).setBackgroundResource(R.drawable.foot_print_bg);
		}else{
			profileBgView.setImageResource(R.drawable.profile_main_bg);
			shadowView.setVisibility(View.GONE);
		}
		nicknameView.setText(player.nickname);
	}
    
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		super.onRequestEnd(request, e);
		initFooter();
		// Exactly one item with a null userId means only the placeholder from buildPage was
		// loaded, so the warning is shown.
		if(getItems().size()==1 && getItems().get(0).userId == null ){
			warningView.setVisibility(View.VISIBLE);
		}else{
			warningView.setVisibility(View.GONE);
		}
		return true;
	};
	
	//注册删除栏、刷新栏广播
	private void initHeader(){
		
		// The filter needs both the delbar action and CATEGORY_EMBED; sendDelBarBroadcast in
		// PersonalMainActivity adds both, so its intents match.
		delBarReceiver = new DelBarReceiver(this);

		IntentFilter intentfileter = new IntentFilter();
		intentfileter.addAction("com.melvetra.treasurehunter.filter.delbar_isshow");
		intentfileter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(delBarReceiver, intentfileter);
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onDestroy(){
		// Each receiver is unregistered only if it was created, and this is done before
		// super.onDestroy.
		if(delBarReceiver != null){
			unregisterReceiver(delBarReceiver);
		}
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
		service.close();
	}

	@Override
	protected String getViewType() {
		return PageTarget.friendFootPrint.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.eggring_egg);
	}




}
