/*
 * Drives the settings screen. On create it wires each row to onClick, reads the installed version
 * and restores the push and sound checkboxes from stored preferences. requestRefreshData shows the
 * current city, login state and cache size and asks the server for the latest version. Work for
 * each request id is done in onRequest, and its outcome is applied in onRequestEnd; logout, the
 * version check and cache clearing each have a case. The dialog listeners in this package call
 * back into putNewRequest or read versionDto, which is the state they share with this activity.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.LogoutCleaner;
import com.melvetra.HunterCommon.util.Utility;

import General.ThirdLogin.ThirdLoginManager;

import java.io.File;
import java.text.DecimalFormat;

import org.osgi.framework.Version;

import th.ellazo.service2.dto.VersionDto;

public class MoreActivity extends ServerRequestActivity implements View.OnClickListener {
	
	/**
	 * These are the request ids matched in onRequest and onRequestEnd; the cache-clearing id 3 has
	 * no named constant. REQUEST_LOGIN is also the request code used to open the login screen.
	 */
	private static final int REQUEST_LOGIN = 0;
	private static final int REQUEST_LOGOUT = 1;
	private static final int REQUEST_VERSION = 2;
	
	/**
	 * This is the action of the broadcast sent after a successful logout.
	 */
	public static final String FINISH_MAIN_ACTION = "_finish_main";
	
	private View loginView;
	private TextView loginOutText = null;
	private final int maxRetries = 3;
	boolean dataReady = true;
	/**
	 * Holds the latest version from the server, set in onRequestEnd and read by the update check
	 * and UpdateConfirmListener. It stays null until a version request returns a result.
	 */
	VersionDto versionDto = null;
	TextView versionNumText = null;
	private CheckBox pushMsgCheckBox;
	private CheckBox soundCheckBox;
	private String localVersionCode = "";
	private String versionName = "";
	private TextView cityText = null;
    //更改城市
	private String currentCity = null;
	private TextView newVersionText = null;//版本更新提示语
	/**
	 * Holds the server version as major.minor.micro.qualifier. It is set only after a non-null
	 * versionDto has been stored, which the update check relies on.
	 */
	private String onlineVersion = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		Log.i(this.getClass().getSimpleName(), "onCreate");		
		getData = true;		
		
		findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.title))
				.setText(getResources().getString(R.string.setting));
		//关于我们
		findViewById(R.id.btn_more_about).setOnClickListener(this);
		//服务条款
		findViewById(R.id.btn_more_provision).setOnClickListener(this);
		//免责声明
		findViewById(R.id.btn_more_disclaimer).setOnClickListener(this);
		//检查更新
		findViewById(R.id.btn_more_update).setOnClickListener(this);
		//更改城市
		((Button)findViewById(R.id.change_city)).setOnClickListener(this);
		//应用简介
		findViewById(R.id.btn_more_welcome).setOnClickListener(this);
        //清理缓存
        findViewById(R.id.btn_more_clear_cache).setOnClickListener(this);
		//版本号
		versionNumText = (TextView) findViewById(R.id.version_num);
		//更改城市
		cityText = (TextView) findViewById(R.id.change_city_txt);
		//消息推送
		pushMsgCheckBox = (CheckBox) findViewById(R.id.pushmsg_setting);
		pushMsgCheckBox.setOnClickListener(this);
		//声音提醒
		soundCheckBox =  (CheckBox) findViewById(R.id.sound_setting);
		soundCheckBox.setOnClickListener(this);
		
		//版本号
		String version = getResources().getString(R.string.version_pref);
		StringBuilder sb = new StringBuilder();
		try {  
			 versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			 // Splices versionName into the first "%s" of version_pref; for example "Version %s"
			 // with "2.1.0" gives "Version 2.1.0".
			 int index = version.indexOf("%s");			 
			 sb.append(version.substring(0, index)).append(versionName).append(version.substring(index+"%s".length(), version.length()));
			 versionNumText.setText(sb);
			 localVersionCode =  versionName +"."+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;//版本号对比			  
		  	} 
			catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, versionName and localVersionCode stay empty, so the
				// update check compares the server version against an empty local code.
				e.printStackTrace();
			}
	   
		//登录控件
		initLoginView();
		newVersionText = (TextView) findViewById(R.id.version);
		
		// Push is shown off only when the stored value is exactly "false"; a missing value or any
		// other value shows it on. The sound box below follows the same rule.
		if(AppPrefs.getPushDisabled(MoreActivity.this) != null && AppPrefs.getPushDisabled(MoreActivity.this).equals("false")){
			pushMsgCheckBox.setChecked(false);
		}else{
			pushMsgCheckBox.setChecked(true);
		}
		if(AppPrefs.getPlaySoundDisabled(MoreActivity.this) != null && AppPrefs.getPlaySoundDisabled(MoreActivity.this).equals("false")){
			soundCheckBox.setChecked(false);
		}else{
			soundCheckBox.setChecked(true);
		}
		
	}
	
	/**
	 * Binds the login row to LoginClickListener and sets its label from the current session.
	 */
	private void initLoginView(){	
		loginOutText =(TextView) findViewById(R.id.login_out_txt);
		loginView = findViewById(R.id.login);
		loginView.setOnClickListener(new LoginClickListener(this));		
		updateLoginButton();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// LoginClickListener opens the login screen with this code, so a successful login closes
		// the settings screen as well.
		if(requestCode == REQUEST_LOGIN && resultCode == RESULT_OK){		
			this.finish();
		}
	}

	/**
	 * Makes the left title button close this screen through BackClickListener.
	 */
	protected void initLeftButton(){
		Button leftButton = (Button) findViewById(R.id.left);
		leftButton.setOnClickListener(new BackClickListener(this));
	}
	
		
	/**
	 * Dispatches row and checkbox clicks by view id. The three info rows open MoreInfoAcitivity
	 * with a "_type" extra that picks the text it shows.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_more_about) 
		{
			Intent intent = new Intent(this, MoreInfoAcitivity.class);
			intent.putExtra("_type", MoreInfoAcitivity.TYPE_ABOUT);
			this.startActivity(intent);
		}
		else
		if(v.getId() == R.id.btn_more_provision) 
		{
			Intent intent = new Intent(this, MoreInfoAcitivity.class);
			intent.putExtra("_type", MoreInfoAcitivity.TYPE_PROVISION);
			this.startActivity(intent);
		}
		else
		if(v.getId() == R.id.btn_more_disclaimer) 
		{
			Intent intent = new Intent(this, MoreInfoAcitivity.class);
			intent.putExtra("_type", MoreInfoAcitivity.TYPE_DISCLAIMER);
			this.startActivity(intent);
		} 
		else if (v.getId() == R.id.mark_btn) {//推荐并打分
			Uri uri = Uri.parse("https://market.android.com/details?id=com.melvetra.TreasureHunter");
			startActivity(new Intent(Intent.ACTION_VIEW,uri));		
		}else if(v.getId() == R.id.pushmsg_setting){//消息推送 通过判断是否选中  设置返回值
			// A checkbox has already toggled when its click arrives, so the stored string follows
			// the new state: checked stores "true" and unchecked stores "false". The sound
			// checkbox is handled the same way.
			if(pushMsgCheckBox.isChecked()){
				AppPrefs.setPushDisabled(MoreActivity.this, "true");
			}else{
				AppPrefs.setPushDisabled(MoreActivity.this, "false");
			}	
		}else if(v.getId() == R.id.change_city){//更改城市
			
			Intent intent = new Intent(this, MoreChangeActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.btn_more_update){//检查更新	
		
			// Offers the upgrade only when a version was fetched, its string differs from
			// localVersionCode and it is newer than the client version; versionDto is non-null
			// whenever onlineVersion is set. Otherwise it reports the installed version as the
			// newest, for example "V2.1.0".
			if (onlineVersion != null && !onlineVersion.equals(localVersionCode) && versionDto.getVersion().compareTo(ServerErrorHandler.getClientVersion()) > 0) 
			{
				 DialogInterface.OnClickListener confirmListener = new UpdateConfirmListener(this);
				 DialogInterface.OnClickListener cancelListener = new CancelDialogListener(this);
				 DialogHelper.showUpgradeDialog(this, versionDto.infoTitle, versionDto.info, confirmListener, cancelListener, false);	
				
			} else {
				Resources res = getResources();
				String title = res.getString(R.string.update_title);
				String message = "V" + versionName + "\n" +
			        		     res.getString(R.string.version_is_newest);
				DialogHelper.showConfirm(this, title, message, null);
			}
			
		}
		else if(v.getId() == R.id.btn_more_welcome){//应用简介
			// Opens the app description only when the configured URI is non-null and non-empty.
			String url = HunterServerSetting.getInstance().getSystem().getAppDescription().getUri();
			if(url != null && !url.equals("")){
				Utility.openLink(this, url);
			}
		}else if(v.getId() == R.id.sound_setting){//声音提醒 通过判断是否选中  设置返回值
			if(soundCheckBox.isChecked()){
				AppPrefs.setPlaySoundDisabled(MoreActivity.this, "true");			
			}else{
				AppPrefs.setPlaySoundDisabled(MoreActivity.this, "false");
			}
		}else if(v.getId() == R.id.btn_more_clear_cache){
            // Clearing waits for the OK button, after which ClearCacheConfirmListener triggers
            // request 3.
            PopupDialog2 popupDialog2 = new PopupDialog2(this);
            popupDialog2.setTitleValue(getResources().getString(R.string.clear_cache_title))
                        .setMessageText(getResources().getString(R.string.clear_cache_message))
                        .setRightButtonText(getResources().getString(android.R.string.ok),
                                            new ClearCacheConfirmListener(this))
                        .setLeftButtonText(getResources().getString(android.R.string.cancel), null)
                        .show();
        }
	}
	/**
	 * Sets the login row label from whether the session is valid. onRequestEnd calls it again
	 * after logout so the label switches back to the login prompt.
	 */
	public void updateLoginButton() {
		if(ServerErrorHandler.isSessionValid()){
			loginOutText.setText(R.string.logout_user);
			int loginIcon = R.drawable.smallicon1_hdpi;
		}else{
			loginOutText.setText(R.string.please_login);
			int loginIcon = R.drawable.smallicon2_hdpi;
		}
	}
		
	/**
	 * This dialog callback from the base activity only cancels the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		dialog.cancel();
	}

    @Override
    public void requestRefreshData() {
        currentCity = HunterServerSetting.getCurrentCity();
        cityText.setText(currentCity);
        updateLoginButton();
        refreshCacheSize();
        putNewRequest(REQUEST_LOGOUT, REQUEST_VERSION);
    }
	
	@Override
	public void requestRefreshUI() {
		
	}	
	
	/**
	 * Sums the internal and external cache directories. Any exception while summing is only logged
	 * and leaves the shown size unchanged.
	 */
	private void refreshCacheSize(){
		try {
			long cacheSize = calculateFileSize(this.getCacheDir()) + calculateFileSize(this.getExternalCacheDir());
			((TextView)findViewById(R.id.cache)).setText(formatSize(cacheSize));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Adds the lengths of all files under f, recursing into subdirectories; the directories
	 * themselves add nothing.
	 */
	public long calculateFileSize(File f) throws Exception {	
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + calculateFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}
	
	/**	 
	 * 转换文件大小
	 * @param fileS 文件大小（字节）
	 * @return B,KB,MB,GB
	 */
	public String formatSize(long fileS) {
		// Picks the unit whose next threshold (1024, 1024², 1024³) the size stays below, and keeps
		// two decimals; for example, 1536 bytes gives 1536/1024 = 1.5, shown as "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
			
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		// The "#.00" pattern prints zero as ".00", so an empty cache would read ".00B"; this
		// restores the leading zero.
		if(fileSizeString.equals(".00B"))
			return "0.00B";
		return fileSizeString;
	}
	
	@Override
	protected boolean onRequest(ServerRequest request) {
		// Performs the work for each request id. Only the version case stores a result, which
		// onRequestEnd then reads.
		switch(request.requestId)
		{
		case REQUEST_LOGOUT: 
			// Logs out on the server and clears the four stored prompting flags; the rest of the
			// local state is reset in onRequestEnd.
			ServerErrorHandler.getPlayerWs().logout();
			AppPrefs.putInfo(MoreActivity.this, "prompting_for_home", (String) null);
			AppPrefs.putInfo(MoreActivity.this, "prompting_for_messageInfo", (String) null);
			AppPrefs.putInfo(MoreActivity.this, "prompting_for_item", (String) null);
			AppPrefs.putInfo(MoreActivity.this, "prompting_for_hot_task", (String) null);
			break;
		case REQUEST_VERSION:
			request.result = ServerErrorHandler.getVersionApi().getLastVersion();
			break;
		case 3:
			Utility.clearAppCache(this);
			break;
		default:
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception exception) {
		super.onRequestEnd(request, exception);
		// Applies each request's outcome; the cases treat a non-null exception as a failed
		// request.
		switch(request.requestId)
		{
		case REQUEST_LOGOUT:	
			// Local logout happens only after the server call succeeded; on failure the local
			// credentials and user fields are kept.
			if(exception == null){
				// The third-party logout is wrapped so that its failure cannot stop the local
				// clearing below.
				try {
					ThirdLoginManager.logoutWithTheme(this, R.style.MyDivThirdLogin1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppBasic.getSharedParams().clear();
				AppPrefs.clearCredentials(MoreActivity.this);
				AppBasic.userId = "";
				AppBasic.nickname = "";
				LogoutCleaner.clear(this);
				AppPrefs.putInfo(MoreActivity.this, "last_login_type", (String) null);
				AppPrefs.putInfo(MoreActivity.this, "sina_token", (String) null);
				AppPrefs.putInfo(MoreActivity.this, "qq_token", (String) null);
				AppPrefs.putInfo(MoreActivity.this, "weixin_openid", (String) null);
				updateLoginButton();
				// Broadcasts FINISH_MAIN_ACTION so that receivers registered for that action learn
				// of the logout.
				Intent intent = new Intent();
			    intent.setAction(FINISH_MAIN_ACTION); 
			    sendBroadcast(intent);
			}
			break;
		case REQUEST_VERSION: {
			 versionDto = (VersionDto)request.result;
			 if (versionDto == null) break;
			 Version version = versionDto.getVersion();
			 onlineVersion = ""+version.getMajor()+"."
					 +version.getMinor()+"."
					 +version.getMicro()+"."
					 +version.getQualifier();

			 if (!onlineVersion.equals(localVersionCode)) 
			 {			
				// The new-version hint is shown only when the strings differ and the server
				// version is also newer than the client version.
				if (versionDto.getVersion().compareTo(ServerErrorHandler.getClientVersion()) > 0)
	        	{	
	        		 newVersionText.setText(R.string.new_version_online);
	        	}	
			 }
			}
			break;
			case 3:
				((TextView)findViewById(R.id.cache)).setText("");
				break;
			default:
				
		}
		return true;
	}
	
	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

}
