/*
 * Holds the share-panel settings and per-platform app keys, all read once at construction from the
 * Share styleable attributes of a style resource. App resources supply the fallbacks. String keys
 * fall back when the attribute is missing or empty, while booleans, numbers and resource ids fall
 * back only when the attribute is absent. Every field is public and mutable, and nothing here
 * re-reads the style after construction.
 */
package General.Share;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import app.general.lib.R;

public class ShareConfig {

	/**
	 * QQ app id, read by both QqShare and QZoneShare together with qqAppSecret.
	 */
	public String qqAppId;
	
	public String qqAppSecret;
	
	public String yixinAppId;
	
	public String yixinAppSecret;
	/**
	 * 来往分享
	 */
	public String laiwangAppId;
	/**
	 * 来往分享安全码
	 */
	public String laiwangAppSecret;
	    
	public String weixinAppId;
	
	public String facebookAppId;
	/**
	 * 腾讯微博编辑
	 */
	public boolean tencentEdit;
	
	/**
	 * When true, SinaShare sends through socialService.b rather than socialService.a. tencentEdit
	 * and renrenEdit do the same for TencentShare and RenrenShare.
	 */
	public boolean sinaEdit;
	
	public boolean renrenEdit;
	
	public boolean doubanEdit;
	/**
	 * 分享图标的列数
	 */
	public int numColumns;
	/**
	 * 分享面板每页的行数
	 */
	public int pageRows;
	/**
	 * 其他分享
	 */
	public String otherText;
	
	/**
	 * Fallback link that RenrenShare uses when the caller passes a null or empty url.
	 */
	public String shareUrl;
	
	/**
	 * Resource id of the default icon. Its fallback is a fixed drawable id, not a configurable
	 * resource value.
	 */
	public int defaultIconRes;
	
	public int thumbColor;
	
	public boolean showTitle;
	
	public boolean showExit;
	
	public int exitButtonStyle;
	
	public boolean removeExit;
	
	public int backgroundRes;
	
	/**
	 * Set by getDimensionPixelSize, which converts the dimension and rounds it to whole pixels, as
	 * for ySpacing.
	 */
	public int xSpacing;
	
	public int ySpacing;
	
	/**
	 * Read with getInt, so it stays a plain number and is not converted to pixels like xSpacing
	 * and ySpacing.
	 */
	public int iconSize;
	
	/**
	 * Resource id of an array, defaulting to R.array.umeng_div_share.
	 */
	public int shareArrayRes;
	/**
	 * 是否响应返回键
	 */
	public boolean keycodeBack;
	/**
	 * 分享面板是否有动画
	 */
	public boolean shareAnim;
	/**
	 * 分享面板的样式
	 */
	public int themeResId;
	/**
	 * 分享配置构造函数
	 * @param context
	 */
	public ShareConfig(Context context){
		// Passes R.style.DivShare as themeResId, so the same style serves both as the default
		// style and as the theme to read.
		this(context, R.style.DivShare);
	}
	/**
	 * 分享配置构造函数
	 * @param context
	 * @param themeResId
	 */
	public ShareConfig(Context context ,int themeResId){
		this.themeResId = themeResId;
	
		Resources resources = context.getResources();
		// No AttributeSet is passed, so values come from the styles and the context theme, not
		// from a layout.
		TypedArray mTypedArray=context.obtainStyledAttributes
				(null, R.styleable.Share, R.style.DivShare, themeResId);
        qqAppId = mTypedArray.getString(R.styleable.Share_qq_appid);
        // A null or empty string counts as unset, and the app string resource then supplies the
        // value. Every string field below follows this rule.
        if(qqAppId==null || qqAppId.length()<=0){
        	qqAppId = resources.getString(R.string.qq_appid);
        }
        qqAppSecret = mTypedArray.getString(R.styleable.Share_qq_secret);
        if(qqAppSecret==null || qqAppSecret.length()<=0){
        	qqAppSecret = resources.getString(R.string.qq_appsecret);
        }
        yixinAppId = mTypedArray.getString(R.styleable.Share_yx_appid);
        if(yixinAppId==null || yixinAppId.length()<=0){
        	yixinAppId = resources.getString(R.string.yx_appid);
        }
        yixinAppSecret= mTypedArray.getString(R.styleable.Share_yx_secret);
        if(yixinAppSecret==null || yixinAppSecret.length()<=0){
        	yixinAppSecret = resources.getString(R.string.yx_appsecret);
        }
        laiwangAppId= mTypedArray.getString(R.styleable.Share_lw_appid);
        if(laiwangAppId==null || laiwangAppId.length()<=0){
        	laiwangAppId= resources.getString(R.string.lw_appid);
        }
        laiwangAppSecret= mTypedArray.getString(R.styleable.Share_lw_secret);
        if(laiwangAppSecret==null || laiwangAppSecret.length()<=0){
        	laiwangAppSecret= resources.getString(R.string.lw_appsecret);
        }
        weixinAppId = mTypedArray.getString(R.styleable.Share_weixin_appid);
        if(weixinAppId==null || weixinAppId.length()<=0){
        	weixinAppId = resources.getString(R.string.wx_appid);
        }
        facebookAppId = mTypedArray.getString(R.styleable.Share_facebook_appid);
        if(facebookAppId==null || facebookAppId.length()<=0){
        	facebookAppId = resources.getString(R.string.facebook_appid);
        }
        // For booleans and numbers, the resource value is the default argument, used only when the
        // style lacks the attribute.
        tencentEdit= mTypedArray.getBoolean(R.styleable.Share_div_tencent_edite, 
        		resources.getBoolean(R.bool.umeng_div_tencent_edite));
        sinaEdit= mTypedArray.getBoolean(R.styleable.Share_div_sina_edite, 
        		resources.getBoolean(R.bool.umeng_div_sina_edite));
        
        renrenEdit=mTypedArray.getBoolean(R.styleable.Share_div_renren_edite, 
        		resources.getBoolean(R.bool.umeng_div_renren_edite));
        doubanEdit= mTypedArray.getBoolean(R.styleable.Share_div_douban_edite, 
        		resources.getBoolean(R.bool.umeng_div_douban_edite));
        numColumns= mTypedArray.getInt(R.styleable.Share_div_numcolumns, 
        		resources.getInteger(R.integer.umeng_div_numcolumns));
        pageRows = mTypedArray.getInt(R.styleable.Share_div_page_rows, 
        		resources.getInteger(R.integer.umeng_div_page_rows));
        otherText=mTypedArray.getString(R.styleable.Share_div_other);
        if(otherText==null || otherText.length()<=0){
            otherText = resources.getString(R.string.umeng_div_other);
        }
        shareUrl= mTypedArray.getString(R.styleable.Share_div_url);
        if(shareUrl==null || shareUrl.length()<=0){
        	shareUrl = resources.getString(R.string.umeng_div_url);
        }
        defaultIconRes = mTypedArray.getResourceId(R.styleable.Share_div_icon_default, 
        		R.drawable.umeng_socialize_tx_on);
        thumbColor= mTypedArray.getColor(R.styleable.Share_div_thumb, 
        		resources.getColor(R.color.umeng_div_thumb));
        showTitle= mTypedArray.getBoolean(R.styleable.Share_div_show_title,
        		resources.getBoolean(R.bool.umeng_div_show_title));
        showExit = mTypedArray.getBoolean(R.styleable.Share_div_show_exit, 
        		resources.getBoolean(R.bool.umeng_div_show_exit));
        exitButtonStyle = mTypedArray.getResourceId(R.styleable.Share_div_exit_style, 
        		R.style.Widget_Button_UmengDiv);
        removeExit = mTypedArray.getBoolean(R.styleable.Share_div_remove_exit,
        		resources.getBoolean(R.bool.umeng_div_remove_exit));
		backgroundRes = mTypedArray.getResourceId(
				R.styleable.Share_div_bg, R.color.umeng_div_bg);
		xSpacing = mTypedArray.getDimensionPixelSize(
				R.styleable.Share_div_x_splace,
				resources.getDimensionPixelSize(R.dimen.umeng_div_x_splace));
		ySpacing = mTypedArray.getDimensionPixelSize(
				R.styleable.Share_div_y_splace,
				resources.getDimensionPixelSize(R.dimen.umeng_div_y_splace));
		iconSize = mTypedArray.getInt(
				R.styleable.Share_div_icon_size,
				resources.getInteger(R.integer.umeng_div_icon_size));
		shareArrayRes= mTypedArray.getResourceId(R.styleable.Share_div_share, 
				R.array.umeng_div_share);
		// These two have no resource fallback and default to true when the style omits them.
		keycodeBack = mTypedArray.getBoolean(
				R.styleable.Share_div_keycode_back, true);
		shareAnim= mTypedArray.getBoolean(R.styleable.Share_div_share_anim, 
				true);
	}
}
