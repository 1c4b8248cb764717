/*
 * Shows a chooser of third-party login buttons and starts the provider the user picks. The chooser
 * is a popup over an anchor view, a full-screen dialog, or buttons already in the activity's
 * layout. The manager is itself the provider's listener: on success it closes the chooser and
 * saves the returned info to per-app preferences, then forwards each outcome to the caller's
 * listener. Which buttons appear comes from a style read by applyStyle and can be narrowed with
 * the disable calls before showLoginView. The host activity must forward its lifecycle and
 * onActivityResult calls so the active provider receives them, and static helpers read, check and
 * clear the saved login.
 */
package General.ThirdLogin;

import General.ThirdLogin.Sina.SinaLogin;
import General.ThirdLogin.WeiXin.WeiXinLogin;
import General.ThirdLogin.facebook.FacebookAuth;
import General.ThirdLogin.qq.QqProvider;
import General.ThirdLogin.twitter.TwitterProvider;
import General.ThirdLogin.talvevia.TalveViaProvider;
import General.storage.PrefsStore;
import com.melvetra.HunterCommon.util.DeviceInfo;
import General.View.FullScreenDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import app.general.lib.R;

/**
 * 三方登录管理器类
 */
public class ThirdLoginManager implements ThirdLoginListener,
		android.view.View.OnClickListener,View.OnKeyListener
{
	
	/** 当前Activity */
	private Activity activity;
	/** 登录后回调接口 */
	private ThirdLoginListener listener;
	/** PopupWindow依附的View的ID，登录方式布局的ID */
	private int anchorId,layoutId;
	/** 当前使用的Style的ID */
	private int styleId;
	
	/** 各个登录平台的开关 */
	private boolean qqShow,sinaShow,weixinShow,talveViaShow,twitterShow,
					facebookShow,keyBackToClose;
	
	/**
	 * Provider created by the latest handleViewClick; it is replaced on each click, stays null
	 * until the first one, and is the target of the onPlatform forwarding methods.
	 */
	private LoginManagerBase platform;
	/**
	 * Set only when anchorId > 0 at showLoginView; each call builds a new window and overwrites
	 * this field.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set only when anchorId is 0 or negative at showLoginView; stays null when layoutId is
	 * negative.
	 */
	private FullScreenDialog dialog;
	
	public ThirdLoginManager(Activity activity)
	{
		// anchorId -1 means showLoginView builds a full-screen dialog rather than a popup, using
		// the default layout and style and no listener.
		this(activity,-1,R.layout.thirdlogin_frame,R.style.DivThirdLogin,null);
	}
	
	public ThirdLoginManager(Activity activity,int anchorId){
		this(activity,anchorId,R.layout.thirdlogin_frame,R.style.DivThirdLogin,null);
	}
	
	public ThirdLoginManager(Activity activity,int anchorId,int styleId){
		this(activity,anchorId,R.layout.thirdlogin_frame,styleId,null);
	}
	
	public ThirdLoginManager(Activity activity,int anchorId,int styleId,ThirdLoginListener listener){
		this(activity,anchorId,R.layout.thirdlogin_frame,styleId,listener);
	}
	
	public ThirdLoginManager(Activity activity,int anchorId,ThirdLoginListener listener){
		this(activity,anchorId,R.layout.thirdlogin_frame,R.style.DivThirdLogin,listener);
	}
	
	public ThirdLoginManager(Activity activity,int anchorId,int layoutId,int styleId){
		this(activity,anchorId,layoutId,styleId,null);
	}
	
	/**
	 * 构造函数
	 */
	public ThirdLoginManager(Activity activity,int anchorId,int layoutId,int styleId,ThirdLoginListener listener)
	{
		this.activity = activity;
		this.anchorId = anchorId;
		this.layoutId = layoutId;
		this.listener = listener;
		// Runs after activity is assigned because it reads attributes through it. With styleId -1
		// nothing is read, so every flag keeps its default false: all platform buttons get hidden
		// and Back does not close the chooser.
		applyStyle(styleId);
	}
	
	public void setListener(ThirdLoginListener listener){
		this.listener = listener;
	}
	
	public void setAnchorId(int anchorId){
		this.anchorId = anchorId;
	}
	
	/**
	 * A negative id makes showLoginView attach to buttons already in the activity instead of
	 * inflating a layout.
	 */
	public void setLayoutId(int layoutId){
	    this.layoutId = layoutId;
	}
	
	/**
	 * 设定样式
	 */
	public void applyStyle(int styleId)
	{
		// -1 means keep the current flags and styleId unchanged.
		if(styleId != -1){
			this.styleId = styleId;
			TypedArray array = activity.obtainStyledAttributes(null, R.styleable.ThirdLogin, R.style.DivThirdLogin,styleId);
			// Each attribute the style does not set defaults to true, so a style that sets none
			// shows all six platforms and lets Back close the chooser.
			qqShow = array.getBoolean(R.styleable.ThirdLogin_qq_show, true);
			sinaShow = array.getBoolean(R.styleable.ThirdLogin_sina_show, true);
			weixinShow = array.getBoolean(R.styleable.ThirdLogin_weixin_show, true);
			talveViaShow = array.getBoolean(R.styleable.ThirdLogin_talvevia_show, true);
			twitterShow = array.getBoolean(R.styleable.ThirdLogin_twitter_show, true);
			facebookShow = array.getBoolean(R.styleable.ThirdLogin_facebook_show, true);
			keyBackToClose = array.getBoolean(R.styleable.ThirdLogin_keycode_back, true);
		}
	}
	
	/**
	 * The disable calls only clear a flag: they affect views at the next showLoginView or
	 * bindClickListeners, and a later applyStyle with a real id resets them from the style.
	 */
	public void disableQq(){
		qqShow = false;
	}
	
	public void disableSina(){
		sinaShow = false;
	}
	
	public void disableWeixin(){
		weixinShow = false;
	}
	
	public void disableTalveVia(){
		talveViaShow = false;
	}
	
	public void disableTwitter(){
		twitterShow = false;
	}
	
	public void disableFacebook(){
		facebookShow = false;
	}

	@Override
	public void onLoginSuccess(ThirdLoginInfo info)
	{
		//消失登录框
		dismissLoginView();
		// Saving before notifying lets the caller's listener already read this login through
		// loadSavedLogin or hasSavedLogin.
		saveLoginInfo(activity,info);
		if(listener != null)
			listener.onLoginSuccess(info);
	}

	/**
	 * The chooser stays open on failure, so the user can pick another platform.
	 */
	@Override
	public void onLoginFail(String msg)
	{
		//友好提示
		if(listener != null)
			listener.onLoginFail(msg);
	}

	/**
	 * No dismissal here; the close button and Back paths dismiss before calling this.
	 */
	@Override
	public void onLoginCancel()
	{
		if(listener != null)
			listener.onLoginCancel();
	}
	
	public void dismissLoginView(){
		// At most one window is dismissed, and the popup is checked first.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}else if(dialog != null && dialog.isShowing()){
		    dialog.dismiss();
		}
	}
	
	/**
	 * 显示或创建登录框
	 */
	public void showLoginView()
	{
		//从已有的layout中绑定事件监听器
		if(this.layoutId < 0)
		   bindClickListeners();
		else {
			//使用传入的Layout创建PopupWindow或全屏对话框
			View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, null);
			//弹出框消失条件
			view.setOnKeyListener(this);
			
			// anchorId > 0 picks a full-window popup over the anchor; 0 or -1 picks a
			// FullScreenDialog. Example: the one-argument constructor passes -1, so a dialog is
			// built.
			if(anchorId > 0)
				this.popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			else {
			    dialog = new FullScreenDialog(activity);
			    dialog.setContentView(view);
			    dialog.setFullSize(activity);
			}
			
			// Every button is optional: an id missing from the layout is skipped, and a disabled
			// platform is set GONE without a click listener, so it cannot start a login.
			View close = view.findViewById(R.id.thirdlogin_close);
			if(close != null)
				close.setOnClickListener(ThirdLoginManager.this);
			View qq = view.findViewById(R.id.thirdlogin_qq);
			if(qq != null){
				if(!qqShow)
					qq.setVisibility(View.GONE);
				else qq.setOnClickListener(ThirdLoginManager.this);
			}
			View sina = view.findViewById(R.id.thirdlogin_sina);
			if(sina != null){
				if(!sinaShow)
					sina.setVisibility(View.GONE);
				else sina.setOnClickListener(ThirdLoginManager.this);
			}
			View weixin = view.findViewById(R.id.thirdlogin_weixin);
			if(weixin != null){
				// Besides its flag, this button is hidden when DeviceInfo reports that the given
				// app package is not installed.
				if(!weixinShow || !DeviceInfo.isAppInstalled(activity, "com.tencent.mm"))
					weixin.setVisibility(View.GONE);
				else weixin.setOnClickListener(ThirdLoginManager.this);
			}
			View wn = view.findViewById(R.id.thirdlogin_talvevia);
			if(wn != null){
				if(!talveViaShow)
					wn.setVisibility(View.GONE);
				else wn.setOnClickListener(ThirdLoginManager.this);
			}	
			View twitter = view.findViewById(R.id.thirdlogin_twitter);
			if(twitter != null){
				if(!twitterShow)
					twitter.setVisibility(View.GONE);
				else twitter.setOnClickListener(ThirdLoginManager.this);
			}
			View fb = view.findViewById(R.id.thirdlogin_facebook);
			if(fb != null){
				if(!facebookShow)
					fb.setVisibility(View.GONE);
				else fb.setOnClickListener(ThirdLoginManager.this); 
			}

			if(this.anchorId > 0){
				//使PopupWindow可以获得焦点并捕获点击事件
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Together with the background drawable, this lets the popup take focus and
				// touches. With outside touches off, only the close button or Back (when
				// keyBackToClose) closes it.
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				//点击外部不消失
				popupWindow.setOutsideTouchable(false);
				
				// The anchor serves only as the parent for the window token; the popup fills the
				// window from the top with no offset.
				popupWindow.showAtLocation((View) activity.findViewById(this.anchorId), Gravity.TOP, 0, 0);
			}else dialog.show();
		}
	}
	
	/**
	 * Applies the same show and hide rules as showLoginView, but to views already in the activity.
	 * No popup or dialog is created, so dismissLoginView does nothing here and no Back key
	 * handling is attached.
	 */
	public void bindClickListeners()
	{
		View close = activity.findViewById(R.id.thirdlogin_close);
		if(close != null)
			close.setOnClickListener(ThirdLoginManager.this);
		View qq = activity.findViewById(R.id.thirdlogin_qq);
		if(qq != null){
			if(!qqShow)
				qq.setVisibility(View.GONE);
			else qq.setOnClickListener(ThirdLoginManager.this);
		}
		View sina = activity.findViewById(R.id.thirdlogin_sina);
		if(sina != null){
			if(!sinaShow)
				sina.setVisibility(View.GONE);
			else sina.setOnClickListener(ThirdLoginManager.this);
		}
		View weixin = activity.findViewById(R.id.thirdlogin_weixin);
		if(weixin != null){
			if(!weixinShow || !DeviceInfo.isAppInstalled(activity, "com.tencent.mm"))
				weixin.setVisibility(View.GONE);
			else weixin.setOnClickListener(ThirdLoginManager.this);
		}
		View wn = activity.findViewById(R.id.thirdlogin_talvevia);
		if(wn != null){
			if(!talveViaShow)
				wn.setVisibility(View.GONE);
			else wn.setOnClickListener(ThirdLoginManager.this);
		}
		View twitter = activity.findViewById(R.id.thirdlogin_twitter);
		if(twitter != null){
			if(!twitterShow)
				twitter.setVisibility(View.GONE);
			else twitter.setOnClickListener(ThirdLoginManager.this);
		}
		View fb = activity.findViewById(R.id.thirdlogin_facebook);
		if(fb != null){
			if(!facebookShow)
				fb.setVisibility(View.GONE);
			else fb.setOnClickListener(ThirdLoginManager.this);
		}
	}
	
	/**
	 * 请在Activity的onDestroy当中调用本方法
	 */
	public void onPlatformDestroy()
	{
		// Only the most recently started provider gets these calls; before any button click they
		// do nothing.
		if (this.platform != null) {
			this.platform.onDestroy();
		}
	}

	/**
	 * 请在Activity的onPause当中调用本方法
	 */
	public void onPlatformPause()
	{
		if (this.platform != null) {
			this.platform.onPause();
		}
	}
	
	/**
	 * 请在Activity的onResume当中调用本方法
	 */
	public void onPlatformResume()
	{
		if (this.platform != null) {
			this.platform.onResume();
		}
	}
	
	/**
	 * 处理登陆的结果
	 *      requestCode 请求的code
	 *      resultCode 返回的code
	 *      data 返回的数据
	 */
	public void onPlatformActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results from another activity reach the provider only if the host forwards them here.
		// With no provider started, the call does nothing.
		if (this.platform != null) {
			this.platform.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 注销登录
	 */
	public static void logout(Activity activity)
	{
		// Uses the default style when a Facebook session has to be closed.
		logoutWithTheme(activity, R.style.DivThirdLogin);
	}
	
	public static void logoutWithTheme(Activity activity,int styleId){
		// The preferences file name is the package name plus "_Third", e.g. "app.demo_Third".
		// saveLoginInfo and every static reader use the same file.
		PrefsStore store = new PrefsStore(activity, activity.getPackageName()+PREFS_SUFFIX);
		String type = store.getString(KEY_THIRD_TYPE,"");
		// Nothing saved means nothing is cleared and no provider is created.
		if(type == null || type.length() <= 0)
			return;
		// Keys are a type name plus a suffix, e.g. "QQ_openid"; the values for each listed type
		// are blanked.
		String[] types = new String[]{ThirdLoginType.Sina.name(),ThirdLoginType.QQ.name(),ThirdLoginType.WeiXin.name(),ThirdLoginType.Twitter.name(),ThirdLoginType.FaceBook.name()};
		// Clearing the type first is what makes hasSavedLogin return false afterwards.
		store.putString(KEY_THIRD_TYPE,"");
		for (int i = 0; i < types.length; i++) {
			type = types[i];
			store.putString(type+SUFFIX_ACCESS_TOKEN, "");
			store.putString(type+SUFFIX_OPEN_ID, "");
			store.putString(type+SUFFIX_NICKNAME, "");
			store.putString(type+SUFFIX_ICON_URL, "");
			// Sex is reset to 0 here, so a later loadLoginInfo returns 0, not its absent-key
			// default of 2.
			store.putInt(type+SUFFIX_SEX, 0);
		}
		if(type.equals(ThirdLoginType.FaceBook.name())){
			FacebookAuth fb = new FacebookAuth(activity, null,styleId);
			fb.hideLoginButton();
		}
	}
	
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String PREFS_SUFFIX = "_Third";
	/**
	 * Single entry naming the last platform that logged in; each platform's own values live under
	 * its type name plus one of the suffixes below, e.g. "WeiXin_accesstoken".
	 */
	private static final String KEY_THIRD_TYPE = "thirdtype";
	private static final String SUFFIX_ACCESS_TOKEN = "_accesstoken";
	private static final String SUFFIX_OPEN_ID = "_openid";
	private static final String SUFFIX_NICKNAME = "_nickname";
	private static final String SUFFIX_ICON_URL = "_iconurl";
	private static final String SUFFIX_SEX = "_sex";
	
	/**
	 * Overwrites only the keys for info.type, so values saved for other platforms remain.
	 */
	private static void saveLoginInfo(Context context,ThirdLoginInfo info){
		PrefsStore store = new PrefsStore(context, context.getPackageName()+PREFS_SUFFIX);
		store.putString(KEY_THIRD_TYPE, info.type);
		String type = info.type;
		store.putString(type+SUFFIX_ACCESS_TOKEN, info.accessToken);
		store.putString(type+SUFFIX_OPEN_ID, info.openId);
		store.putString(type+SUFFIX_NICKNAME, info.nickname);
		store.putString(type+SUFFIX_ICON_URL, info.iconUrl);
		store.putInt(type+SUFFIX_SEX, info.sex);
	}
	
	/**
	 * Reads even when nothing was saved: on a fresh install, loadLoginInfo(ctx, "QQ") gives empty
	 * strings and sex 2.
	 */
	public static ThirdLoginInfo loadLoginInfo(Context context,String type){
		PrefsStore store = new PrefsStore(context, context.getPackageName()+PREFS_SUFFIX);
		ThirdLoginInfo info = new ThirdLoginInfo();
		info.type = type;
		info.accessToken = store.getString(info.type+SUFFIX_ACCESS_TOKEN, "");
		info.openId = store.getString(info.type+SUFFIX_OPEN_ID, "");
		info.nickname = store.getString(info.type+SUFFIX_NICKNAME, "");
		info.iconUrl = store.getString(info.type+SUFFIX_ICON_URL, "");
		info.sex = store.getInt(info.type+SUFFIX_SEX, 2);
		return info;
	}
	
	/**
	 * Returns null when no type is stored; otherwise it returns the values stored for that type.
	 */
	public static ThirdLoginInfo loadSavedLogin(Context context){
		PrefsStore store = new PrefsStore(context, context.getPackageName()+PREFS_SUFFIX);
		String type = store.getString(KEY_THIRD_TYPE,"");
		if(type == null || type.length() <= 0)
			return null;
		
		return loadLoginInfo(context, type);
	}
	
	/** 获得存储的用户登录类型，为空，就是未保存，非空，就是保存过 */
    public static String getSavedLoginType(Context context) {
        // The "" default means either never saved or logged out.
        PrefsStore store = new PrefsStore(context, context.getPackageName()+PREFS_SUFFIX);
        String type = store.getString(KEY_THIRD_TYPE,"");
        return type;
    }
	
	/**
	 * True exactly when the stored type is non-empty.
	 */
	public static boolean hasSavedLogin(Context context){
        String type = ThirdLoginManager.getSavedLoginType(context);
        if(type == null || type.length() <= 0)
            return false;
        else {
            return true;
        }
    }
	
	public boolean isLoginShowing(){
	    // Once a popup exists, its state decides the result even if a dialog was shown earlier.
	    return  popupWindow != null ? popupWindow.isShowing() : (dialog != null ? dialog.isShowing() : false);
	}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        //键码=返回键 返回键按下为0
        if(keyBackToClose && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
            //关闭浮窗
            dismissLoginView();
            // Reacts on ACTION_DOWN only, so the matching key-up does not trigger a second cancel;
            // returning false lets other handlers still see the event.
            onLoginCancel();
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Guards against a null view; otherwise the view id selects the action.
        if(v != null)
            handleViewClick(v.getId());
    }
    
    /**
     * These entry points skip the visibility flags, so they start a provider even for a disabled
     * platform, e.g. from a custom UI.
     */
    public void clickQq(){
        handleViewClick(R.id.thirdlogin_qq);
    }
    
    public void clickWeixin(){
        handleViewClick(R.id.thirdlogin_weixin);
    }
    
    public void clickSina(){
        handleViewClick(R.id.thirdlogin_sina);
    }
    
    public void clickTalveVia(){
        handleViewClick(R.id.thirdlogin_talvevia);
    }
    
    public void clickTwitter(){
        handleViewClick(R.id.thirdlogin_twitter);
    }
    
    public void clickFacebook(){
        handleViewClick(R.id.thirdlogin_facebook);
    }
    
    /**
     * Each platform branch builds a fresh provider with the current styleId, replaces platform
     * with it and starts it. The close id dismisses and reports a cancel, and any other id does
     * nothing.
     */
    public void handleViewClick(int id){
        if(id == R.id.thirdlogin_close){
            //关闭浮窗
            dismissLoginView();
            onLoginCancel();
        }else if(id == R.id.thirdlogin_qq){
            // Passing this manager as the listener routes the provider's outcome through
            // onLoginSuccess, onLoginFail and onLoginCancel here before it reaches the caller.
            platform = new QqProvider(activity, this,styleId);
            platform.startLogin();
        }else if(id == R.id.thirdlogin_weixin){
            //跳转至微信
            platform = new WeiXinLogin(activity, this,styleId);
            platform.startLogin();
        }else if(id == R.id.thirdlogin_sina){
            //跳转至新浪
            platform = new SinaLogin(activity, this,styleId);
            platform.startLogin();
        }else if(id == R.id.thirdlogin_talvevia){
            //跳转至WhoNow
            platform = new TalveViaProvider(activity, this,styleId);
            platform.startLogin();
        }else if(id == R.id.thirdlogin_twitter){
            //跳转至Twitter
            platform = new TwitterProvider(activity, this,styleId);
            platform.startLogin();
        }else if(id == R.id.thirdlogin_facebook){
            //跳转至Facebook
            platform = new FacebookAuth(activity, this,styleId);
            platform.startLogin();
        }
    }

}
