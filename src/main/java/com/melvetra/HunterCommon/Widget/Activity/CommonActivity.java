/*
 * Base screen that the other activities extend, bundling several kinds of lifecycle bookkeeping.
 * Fragment transactions made while the screen is not resumed are queued, then committed on the
 * next onResume. Image views bound to URLs are remembered so every resume redraws them. Broadcast
 * receivers added by action are tracked so onDestroy can unregister them all. A single location
 * request runs behind the waiting dialog, is paused and resumed with the screen, and stops at the
 * first fix. A view log entry is started in onCreate and written to LogCache when finish is
 * called.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.google.gson.Gson;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.UserLog;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Widget.LoadingDialog;
import com.melvetra.HunterCommon.cache.LogCache;
import com.melvetra.HunterCommon.interfaces.ResultCallback;
import com.melvetra.HunterCommon.enums.ErrorSource;
import com.melvetra.HunterCommon.oauth.SnsApiClient;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.location.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class CommonActivity extends FragmentActivity implements LocationListener{
	/**
	 * Id for the platform's managed dialogs; showDialog and dismissDialog use it, and
	 * onCreateDialog maps it to waitingDialog.
	 */
	private static final int WAITING_DIALOG_ID = 0;
	/**
	 * Created in onCreate only when setflag returns true.
	 */
	LoadingDialog waitingDialog;
	/**
	 * Created lazily by addReceiver and keyed by action, so remvoeReceiver can find the receiver
	 * to unregister and onDestroy can unregister the rest.
	 */
	private HashMap<String, BroadcastReceiver> receivers = null;
	/**
	 * View-to-URL bindings from the two-argument and three-argument bindImage, replayed by
	 * refreshImages on every onResume.
	 */
	private HashMap<ImageView, String> imageMaps = null;
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
	/**
	 * Display options shared by bindImage and refreshImages, caching both in memory and on disk.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions options;
	/**
	 * True from onResume until onPause; decides whether fragment transactions commit at once or
	 * wait in fragToBeHandled.
	 */
	private boolean mbIsResumed = false;
	/**
	 * Registered in onCreate for an action equal to the runtime class name, and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver mLeftClickReceiver;
	public Context mContext;
	/**
	 * Callback of the latest requestLocation, completed by onLocationChanged.
	 */
	ResultCallback locListener = null;
	/**
	 * Set by onPause when the location service was paused while this activity was its listener;
	 * onResume clears it after reattaching and resuming.
	 */
	private boolean resumeLocation = false;
	protected LogCache mgr;
	public boolean getData = false;
	public boolean isActivityResumed(){
		return mbIsResumed;
	}
	
	/**
	 * Transactions built while not resumed, committed in queue order and then cleared by onResume.
	 */
	List<FragmentTransaction> fragToBeHandled = new ArrayList<FragmentTransaction>();

	/**
	 * 将fragment从活动窗口移除，将任务添加在fragment管理器的任务队列中。
	 * @param fragment
	 */
	protected void popFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft = ft.remove(fragment);
		// A commit made while the screen is not resumed can land after its state is saved, which
		// the support library rejects with IllegalStateException, so such commits are queued
		// instead.
		if(mbIsResumed)
			ft.commit();
		else
			fragToBeHandled.add(ft);
	}
	
	/**
	 * 将fragment添加在根节点下，将任务添加在fragment管理器的任务队列中。
	 * @param fragment
	 */
	protected void pushFragment(Fragment fragment){
		// android.R.id.content is the activity's root content container, so the fragment replaces
		// whatever is shown there.
		pushFragment(fragment, android.R.id.content);
	}
	
	protected void pushFragment(Fragment fragment, int relevantViewId){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes any fragments already in that container before adding this one.
		ft = ft.replace(relevantViewId, fragment);
		if(mbIsResumed)
			ft.commit();
		else
			fragToBeHandled.add(ft);
	}
	
	public void bindImage(ImageView view, String URL){
		// A null URL only drops the binding; the view keeps whatever image it already shows.
		if(URL == null)
			imageMaps.remove(view);
		else{
			// Recording the URL first lets refreshImages redraw the same image on the next resume.
			imageMaps.put(view, URL);
			imageLoader.displayImage(URL, view, options);
		}
	}
	
	public void bindImage(ImageView view, String URL, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener){
		if(URL == null)
			imageMaps.remove(view);
		else{
			imageMaps.put(view, URL);
			imageLoader.displayImage(URL, view, options, loadingListener);
		}
	}
	
	// 有加载进度的绑定图片方法
	public void bindImage(ImageView view, String URL, Drawable defaultDrawable, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener){
		// Replaces the shared options field, so later bindImage and refreshImages calls use these
		// options too; this overload does not record the view in imageMaps, so resume does not
		// redraw it.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).build();

		imageLoader.displayImage(URL, view, options, listener);
	}
	
	protected void unbingImage(ImageView view) {
		// Stops resume redraws only; the image on screen stays.
		imageMaps.remove(view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// setflag returns its argument unless overridden, so a subclass returning false skips
		// creating the waiting dialog.
		if(setflag(true)){
			waitingDialog = LoadingDialog.create(DialogHelper.resolveContext(this));
			waitingDialog.setLoadingMessage(getDialogText());
		}
		// Paired with AppBasic.unregisterActivity in both finish and onDestroy.
		AppBasic.registerActivity(this);
		imageMaps = new HashMap<ImageView, String>();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).build();
		mLeftClickReceiver = new CallRefreshReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		// The action is the runtime class name, so each subclass gets its own action, and a
		// broadcast reaches only instances of the class it names.
		mFilter.addAction(getClass().getName());
		registerReceiver(mLeftClickReceiver, mFilter);
		
		//用户日志的记录
		userLog = new UserLog();
		// Start time is stamped at creation; initUserLog adds the end time when finish is called.
		userLog.setStartTime(System.currentTimeMillis());
		userLog.setLogType(ErrorSource.View.name());
		mgr = new LogCache(this);
	}
	
	protected void onCallRefresh(Intent data){}
	
	protected boolean setflag(boolean flag){
		return flag;
	}

	protected void addReceiver(String action, BroadcastReceiver receiver){
		if(receivers == null){
			receivers = new HashMap<String, BroadcastReceiver>();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		// Broadcasts that carry CATEGORY_EMBED, such as the one ItemInfoActivity sends from
		// onPause, still match because the filter lists it.
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(receiver, intentFilter);
		receivers.put(action, receiver);
	}
	
	protected void remvoeReceiver(String action){
		if(receivers != null){
			// An unknown action returns null here, so nothing is unregistered.
			BroadcastReceiver receiver = receivers.remove(action);
			if(receiver != null)
				unregisterReceiver(receiver);
		}
	}
	
	/**
	 * With no network, the callback gets onError at once and no dialog is shown. Otherwise the
	 * dialog is shown, the callback is stored and the service is started with this activity as
	 * listener, and onLocationChanged later delivers the fix.
	 */
	protected void requestLocation(boolean cancelable, ResultCallback callBack){
		AppBasic app = (AppBasic) this.getApplication();
		//如果网络是通畅的，才搜索地址
		if(app.getDataManager().isNetworkAvailable()){
			if(cancelable)
				setOnWaitingCancled(new DialogCancelListener(this));
			showWaitingDialog();
			locListener = callBack;
			LocationService service = LocationService.getInstance(this);
			// The activity itself implements LocationListener, so the service reports to
			// onLocationChanged below.
			service.setListener((LocationListener) this);
			service.start();
		}else{
			//如果网络不通，提示用户网络不通
			callBack.onError(new th.ellazo.net.error.NetworkException(getResources().getString(R.string.network_err)));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Static flag shared across the app: true while some CommonActivity is resumed, reset in
		// onPause.
		AppBasic.initialized = true;
		mbIsResumed = true;
		//若定位在onPause中被暂停，则重新设置监听并恢复定位
		if(resumeLocation && LocationService.getInstance(this) != null){
			resumeLocation = false;
			LocationService.getInstance(this).setListener((LocationListener)this);
			LocationService.getInstance(this).resume();
		}
		
		// Redraws every image recorded by bindImage.
		refreshImages();
		// Commits happen in the order queued, and the list is cleared afterwards so none is
		// committed twice.
		for(FragmentTransaction ft: fragToBeHandled){
			ft.commit();
		}
		fragToBeHandled.clear();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppBasic.initialized = false;
		mbIsResumed = false;
		if(LocationService.getInstance(this) != null){
			// Pauses only when this activity is the service's listener, so a request started by
			// another screen keeps running.
			if(LocationService.getInstance(this).hasListener((LocationListener)this)){
				resumeLocation = true;
				LocationService.getInstance(this).pause();
			}
		}
		try{
			// dismissDialog throws IllegalArgumentException when the dialog was never shown
			// through showDialog, which is swallowed here.
			dismissDialog(WAITING_DIALOG_ID);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public void finish() {
		AppBasic.unregisterActivity(this);
		// The log entry is built only from finish, so a screen destroyed without finish records no
		// entry.
		initUserLog();
		
		super.finish();
	}



	@Override
	protected void onDestroy() {
		
		// The log cache and all receivers are released before super.onDestroy.
		mgr.release();
		AppBasic.unregisterActivity(this);
		
		if(receivers != null && receivers.size() > 0){
			Iterator<BroadcastReceiver> itr = receivers.values().iterator();
			while(itr.hasNext()){
				BroadcastReceiver receiver = itr.next();
				unregisterReceiver(receiver);
			}
			receivers.clear();
		}
		imageMaps.clear();
		unregisterReceiver(mLeftClickReceiver);
		super.onDestroy();
	}
	
	/**
	 * 序列号尚未获取时，获取一次并保存。
	 */
	protected void initSeq() {
		// channelId is static, so the sequence is fetched once per process, and this call waits
		// for fetchSeq to return.
		if(AppBasic.channelId == null){
			SnsApiClient client = new SnsApiClient();
			AppBasic.channelId = client.fetchSeq().getSeq();
		}
	}
	
	//用户日志的控制部分，不同Activity的view类型和name，在对应的Activity中通过重写实能实现
	private UserLog userLog;
	
	/**
	 * Fills in the end time and device and user fields, then stores the entry as JSON. It is
	 * stored only while the log type is still View, as set in onCreate, and both getViewType and
	 * getViewName are non-null. A subclass overriding only getViewName therefore logs nothing.
	 */
	private void initUserLog(){
		userLog.setViewType(getViewType());
		userLog.setViewName(getViewName());
		userLog.setEndTime(System.currentTimeMillis());
		userLog.setChannel(AppBasic.deviceId);
		userLog.setUid(AppPrefs.getUserId(this));
		userLog.setUname(AppBasic.pushToken);
		userLog.setSystemVersion(AppBasic.osVersion);
		userLog.setDeviceType("Android");
		userLog.setSeq(AppBasic.channelId);
		userLog.setAction("");
		userLog.setResponseTime(ServerErrorHandler.getServerTime().getTime());
		if(userLog.getLogType().equals(ErrorSource.View.name())&& getViewType()!=null&& getViewName()!=null){
				Gson ser = new Gson();
				String json = ser.toJson(userLog);
				mgr.addLog(json);
		}     
	}
	
	
	/**
	 * Null by default, which turns off the view log; subclasses override this and getViewName to
	 * enable it.
	 */
	protected String getViewType() {	
		return null;
	}
	
	protected String getViewName() {
		return null;
	}
	
	public boolean isWaitingDialogShowing(){
		return waitingDialog.isShowing();
	}
	
	protected void setOnWaitingCancled(DialogInterface.OnCancelListener listener){
		waitingDialog.setOnCancelListener(listener);
	}
	
	public void showWaitingDialog(){
		// The first showDialog for this id calls onCreateDialog, which hands back the prebuilt
		// waitingDialog; later calls reuse it.
		showDialog(WAITING_DIALOG_ID);
	}
	
	public void hideWaitingDialog(){
		try{
			// Throws when the dialog was never shown; the exception is printed and ignored.
			dismissDialog(WAITING_DIALOG_ID);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case WAITING_DIALOG_ID:
            dialog = waitingDialog;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
	
	/**
	 * Read once in onCreate when the waiting dialog is built; override to change its text.
	 */
	protected String getDialogText(){
		return getResources().getString(R.string.waiting_message);
	}
	
	private void refreshImages(){
		Set<Entry<ImageView, String>> entrySet = imageMaps.entrySet();
		Iterator<Entry<ImageView, String>> itr = entrySet.iterator();
		while(itr.hasNext()){
			Entry<ImageView, String> entry = itr.next();
			imageLoader.displayImage(entry.getValue(), entry.getKey(), options);
		}
		
	}


	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onLocationChanged(Location location) {
		// 找一个位置就立马取消搜索,可以在一次搜索中获取一个有效位置
		if(null != location) {
			LocationService service = LocationService.getInstance(this);
			service.stop();
			if(locListener != null)
				locListener.onCompleted(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	
}
