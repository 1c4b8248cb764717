/*
 * Builds and maintains the list of share menu items and receives share results. The constructor
 * reads the configured label ids and matches each against parallel resource arrays of names,
 * package names, icons and not-installed icons. The add, insert and remove methods then adjust
 * that list, and getItems prunes entries without a share class before handing it out. As a
 * SnsPostListener it turns each result's platform into a SharePlatform name, reports success,
 * cancel or error to the ShareListener, and on success may request follow-up data that
 * ShareDataListener delivers.
 */
package General.Share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

import app.general.lib.R;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import General.Share.model.ShareItem;
import General.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享组件，管理分享面板的项目及其配置，并处理分享结果。
 * 
 * 使用步骤：
 * 1. new SharePanel, 指定父Activity和分享模式
 * 2. setCallback, 指定分享结果回调接口
 * 3. getItems, 获取项目，显示分享面板
 * 
 * 如果分享面板不需要显示分享列表，只要少数几个分享目标
 * 例如LaiWangDynamicShare，则可以直接调用相应的分享类。
 */
public class SharePanel implements SocializeListeners.SnsPostListener {
    // DivShare 分享模式
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;

    // DivShare 分享状态码
    public static final int CODE_SUCCESS = 200;
    /**
     * Result codes tested in a(...): 200 is success, 40000 is cancel, and anything else, 404
     * included, goes to onError; FacebookShare reports 200 and 404 itself.
     */
    public static final int CODE_ERROR = 404;
	public static final int CODE_CANCEL = 40000;

    // 分享面板配置数据
    public Activity activity = null;
    public ShareConfig config = null;
    /**
     * May be null, in which case a(...) only updates platformName and reports nothing.
     */
    public ShareListener callback = null;
    
    // 通用分享数据
    public String title = "";
    public String text = "";
    public String imageUrl = "";
    public String link = "";
    public String target = "";
    public Object image = null;

    // 分享结果数据
    public UMSocialService socialService;
    /**
     * Name of the last reported platform as a SharePlatform constant name; it starts as LAIWANG,
     * and ShareDataListener reads it when follow-up data arrives.
     */
    public String platformName;
    
    // 分享参数
    public int shareMode = MODE_SINGLE;
    
    // 菜单项目
    private ArrayList<ShareItem> items = new ArrayList<ShareItem>();

    /**
     * 使用默认设定创建一个分享面板。
     * 
     * @param activity
     *            执行分享的Activity
     */
    public SharePanel(Activity activity) {
        this(activity, MODE_SINGLE);
    }

    /**
     * 创建一个指定模式的分享面板。
     * 
     * @param activity
     * @param mode
     */
    public SharePanel(Activity activity, int mode) {
    	this(activity, mode, R.style.DivShare, null);
    }
    
    /**
     * Here the int is the theme, unlike the two-argument constructor where it is the mode.
     */
    public SharePanel(Activity activity, int theme, ShareListener callback) {
    	this(activity, MODE_SINGLE, theme, callback);
    }

	public SharePanel(Activity activity, ShareListener callback) {
    	this(activity, MODE_SINGLE, R.style.DivShare, callback);
    }
    
    public SharePanel(Activity activity, int mode, int theme, ShareListener callback) {
    	this.activity = activity;
        this.shareMode = mode;
        this.callback = callback;
        this.platformName = SharePlatform.LAIWANG.name();
        // config must exist before the loop, which reads its shareArrayRes and removeExit.
        config = new ShareConfig(activity, theme);

        // 初始化菜单列表
        TypedArray shareArray = activity.getResources().obtainTypedArray(config.shareArrayRes);
        // The four arrays are parallel: index j of the name array pairs with the same index in the
        // package, icon and not-installed icon arrays, so the package array must be at least as
        // long as the name array.
        TypedArray shareName = activity.getResources().obtainTypedArray(R.array.umeng_div_share_name);
        String[] sharePackage = activity.getResources().getStringArray(R.array.umeng_div_share_packname);
        TypedArray sharePic = activity.getResources().obtainTypedArray(R.array.umeng_div_share_icon);
        TypedArray shareExitIcon = activity.getResources().obtainTypedArray(R.array.umeng_div_share_exit_icon);
        boolean removeExitApp = config.removeExit;
        for (int i = 0; i < shareArray.length(); i++) {
            int id = shareArray.getResourceId(i, -1);
            // Entries that are not resource references give -1 and are skipped.
            if (id != -1) {
                String l = activity.getString(id);
                boolean savePic = true;

                for (int j = 0; j < shareName.length(); j++) {
                    int resId = shareName.getResourceId(j, -1);
                    String packname = sharePackage[j];
                    // Example: if the configured id equals the name array's entry at j = 3, the
                    // item takes icon 3, is checked against package 3 and gets its class from
                    // ShareRegistry; the inner loop then stops.
                    if (id == resId) {
                        savePic = false;
                        ShareItem item = new ShareItem();
                        item.iconRes = sharePic.getResourceId(j, -1);
                        // isExitApp is true when the target package is not installed; such an item
                        // gets the not-installed icon instead, and is left out only when
                        // config.removeExit is set.
                        boolean isExitApp = !isPackageInstalled(activity, packname);
                        if (isExitApp) {
                            item.iconRes = shareExitIcon.getResourceId(j, -1);
                        }
                        item.label = l;
                        item.id = resId;
                        item.shareClass = ShareRegistry.getShareClass(item.id);

                        // 未安装的应用在配置要求时不加入列表
                        if (!isExitApp || !removeExitApp) {
                            items.add(item);
                        }
                        break;
                    }
                }
                // 默认配置中没有的项目只保留名称和ID
                if (savePic) {
                    // No share class is assigned here; addShareList can attach one later by
                    // matching this item's id.
                    ShareItem item = new ShareItem();
                    item.label = l;
                    item.id = id;
                    items.add(item);
                }
            }
        }
    }

    /**
     * 设置分享结果的回调接口。
     * @param callback
     */
    public void setCallback(ShareListener callback) {
        this.callback = callback;
    }

    /**
     * 获取分享项目列表，通常用来主动设定分享面板
     * @return ArrayList<ShareItem> items 分享项目列表
     */
    public ArrayList<ShareItem> getItems() {
        // 默认忽略没有分享类的项目
        for (int i = items.size() - 1; i >= 0; i--) {
            // Indices are visited from the end so a removal never shifts an element still to be
            // checked.
            ShareItem item = items.get(i);
            if (item.shareClass == null) {
                items.remove(i);
            } else if (item.iconRes == -1) {
                items.get(i).iconRes = config.defaultIconRes;
            }
        }

        // Returns the panel's own list, not a copy, so later add or remove calls change what the
        // caller holds.
        return items;
    }

    /**
     * 添加一个分享项目到菜单列表。
     * 
     * @param clz
     *            传入一个ShareBase子类。
     */
    public void addShareClass(Class clz) {
        // Only classes registered in ShareRegistry, or subclasses of them, can be added this way;
        // any other class is silently ignored.
        int id = ShareRegistry.findIdForClass(clz);
        if (id != -1) {
            addShareType(id, clz);
        }
    }

    /**
     * 添加一个分享项目到菜单列表。
     * 
     * @param id
     *            字符串的标识ID，未设置名称时用它从strings.xml取得名称字符串。
     * @param clz
     *            传入一个ShareBase子类。
     */
    public void addShareType(int id, Class clz) {
        // -1 stands for no icon, which addShareList replaces with config.defaultIconRes for new
        // items and ignores for existing ones.
        addShareWithIds(-1, id, clz);
    }

    /**
     * 添加一个分享项目到菜单列表。
     * 
     * @param iconResId
     *            设定此项目的图标资源
     * @param labelResId
     *            字符串的标识ID，未设置名称时用它从strings.xml取得名称字符串
     * @param clz
     *            传入一个ShareBase子类
     */
    public void addShareWithIds(int iconResId, int labelResId, Class clz) {
        addShareItems(new ShareItem[] { new ShareItem(iconResId, labelResId, clz) });
    }
    
    /**
     * 添加一个分享菜单到列表中
     */
    public void addShareItems(ShareItem... shareItems) {
    	ArrayList<ShareItem> itemsToAdd = new ArrayList<ShareItem>();
    	// Null or empty input adds nothing.
    	if (shareItems != null) {
    		for (ShareItem item : shareItems) {
    			itemsToAdd.add(item);
    		}
    	}
    	
    	if (itemsToAdd.size() > 0) {
    		addShareList(itemsToAdd);
    	}
    }

    /**
     * 添加分享项目到菜单列表。
     * 已存在的项目只更新分享类和图标，新项目在有分享类时才加入。
     * 
     * @param itemsToAdd 分享项目列表
     */
    public void addShareList(List<ShareItem> itemsToAdd) {
        // Matching is by id. For an existing id the incoming shareClass always overwrites the old
        // one, even when it is null, while its icon is applied only if it is not -1.
        for (int i = 0; i < itemsToAdd.size(); i++) {
            ShareItem item = itemsToAdd.get(i);
            boolean added = true;
            // 如果默认列表中存在，则仅仅更新
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).id != item.id) {
                    continue;
                }
                items.get(j).shareClass = item.shareClass;
                if (item.iconRes != -1) {
                    items.get(j).iconRes = item.iconRes;
                }
                added = false;
                break;
            }
            // New ids without a share class are dropped; an empty label is filled from the string
            // resource named by the id, so that id must be a valid string resource.
            if (added && item.shareClass != null) {
                if (item.label == null || item.label.length() <= 0) {
                    item.label = activity.getString(item.id);
                }
                if (item.iconRes == -1) {
                    item.iconRes = config.defaultIconRes;
                }
                items.add(item);
            }
        }
    }

    /**
     * 允许插入一个自定义的分享菜单项目。
     * 列表中已有相同id的项目时忽略。
     * @param index
     * 		插入的位置
     * @param item
     * 		这里定义的菜单项目
     */
    public void insertShareItem(int index, ShareItem item) {
        // Items with id -1 or no share class are rejected outright, and a duplicate id leaves the
        // existing item untouched, unlike addShareList which updates it.
        if (item.id == -1 || item.shareClass == null) {
            return;
        }
        boolean added = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == item.id) {
                added = false;
                break;
            }
        }
        if (added) {
            if (item.label == null || item.label.length() <= 0) {
                item.label = activity.getString(item.id);
            }
            if (item.iconRes == -1) {
                item.iconRes = config.defaultIconRes;
            }

            // index must lie between 0 and the list size inclusive, or ArrayList.add throws
            // IndexOutOfBoundsException.
            items.add(index, item);
        }
    }

    /**
     * 默认移除短信分享功能。
     */
    public void shareBySms() {
    	// Removes the item rather than adding it; each shareBy method is a one-line call to
    	// removeShareById with its label id.
    	removeShareById(R.string.umeng_div_sms);
    }
    
    /**
     * 默认移除Email分享功能。
     */
    public void shareByEmail() {
    	removeShareById(R.string.umeng_div_email);
    }

    /**
     * 默认移除腾讯微博分享功能。
     */
    public void shareByTencent() {
    	removeShareById(R.string.umeng_div_tencent);
    }

    /**
     * 默认移除新浪微博分享功能。
     */
    public void shareBySina() {
    	removeShareById(R.string.umeng_div_sina);
    }

    /**
     * 默认移除QQ好友分享功能。
     */
    public void shareByQq() {
    	removeShareById(R.string.umeng_div_qq);
    }
    /**
     * 默认移除QQ空间分享功能。
     */
    public void shareByQqZone() {
    	removeShareById(R.string.umeng_div_qq_zone);
    }
    /**
     * 默认移除人人网分享功能。
     */
    public void shareByRenren() {
    	removeShareById(R.string.umeng_div_renren);
    }
    /**
     * 默认移除豆瓣分享功能。
     */
    public void shareByDouban() {
    	removeShareById(R.string.umeng_div_douban);
    }
    /**
     * 默认移除微信好友分享功能。
     */
    public void shareByWeixin() {
    	removeShareById(R.string.umeng_div_weixin);
    }
    /**
     * 默认移除微信朋友圈分享功能。
     */
    public void shareByWeixinCircle() {
    	removeShareById(R.string.umeng_div_weixin_circle);
    }
    /**
     * 默认移除易信好友分享功能。
     */
    public void shareByYixin() {
    	removeShareById(R.string.umeng_div_yx);
    }
    /**
     * 默认移除易信朋友圈分享功能。
     */
    public void shareByYixinCircle() {
    	removeShareById(R.string.umeng_div_yx_circle);
    }
    /**
     * 默认移除来往好友分享功能。
     */
    public void shareByLaiwang() {
    	removeShareById(R.string.umeng_div_lw);
    }
    /**
     * 默认移除来往动态分享功能。
     */
    public void shareByLaiwangCircle() {
    	removeShareById(R.string.umeng_div_lw_circle);
    }
    /**
     * 默认移除其他分享功能。
     */
    public void shareByOther() {
    	removeShareById(R.string.umeng_div_other);
    }
    /**
     * 默认移除取消分享功能。
     */
    public void shareByCancel() {
    	removeShareById(R.string.umeng_div_cancel);
    }

	/**
	 * 移除指定ID的分享项目。
	 * @param id 分享项目的字符串标识ID
	 */
	public void removeShareById(int id) {
		// Scans from the end and stops at the first match, so only the last item with this id is
		// removed; an absent id changes nothing.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).id == id) {
				items.remove(i);
				break;
			}
		}
	}

	/**
	 * 根据包名检查是否安装了该应用。
	 * 包名为com.android.phone时总是视为已安装。
	 * 
	 * @param context 上下文对象
	 * @param packagename 分享目标的应用包名
	 * @return true为安装了，false没安装。
	 */
	public boolean isPackageInstalled(Context context, String packagename) {
		if (packagename.equals("com.android.phone")) {
			return true;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false; the returned info itself is not used.
			context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void r() {
		// 开始准备分享
	}

	@Override
	public void a(com.umeng.socialize.bean.g platform, int code, com.umeng.socialize.bean.m entity) {
		// A null platform, or one not listed below, is reported as OTHER; platformName is set
		// before any callback so listeners see the new value.
		if (platform == null) {
            this.platformName = SharePlatform.OTHER.name();
        } else if(platform.equals(com.umeng.socialize.bean.g.LAIWANG)){
        	this.platformName = SharePlatform.LAIWANG.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.LAIWANG_DYNAMIC)){
        	this.platformName = SharePlatform.LAIWANG_DYNAMIC.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.DOUBAN)){
        	this.platformName = SharePlatform.DOUBAN.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.EMAIL)){
        	this.platformName = SharePlatform.EMAIL.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.QZONE)){
        	this.platformName = SharePlatform.QZONE.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.SINA)){
        	this.platformName = SharePlatform.SINA.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.QQ)){
        	this.platformName = SharePlatform.QQ.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.RENREN)){
        	this.platformName = SharePlatform.RENREN.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.SMS)){
        	this.platformName = SharePlatform.SMS.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.TENCENT)){
        	this.platformName = SharePlatform.TENCENT.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.WEIXIN)){
        	this.platformName = SharePlatform.WEIXIN.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.WEIXIN_CIRCLE)){
        	this.platformName = SharePlatform.WEIXIN_CIRCLE.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.YIXIN)){
        	this.platformName = SharePlatform.YIXIN.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.YIXIN_CIRCLE)){
        	this.platformName = SharePlatform.YIXIN_CIRCLE.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.TWITTER)){
        	this.platformName = SharePlatform.TWITTER.name();
        }else if(platform.equals(com.umeng.socialize.bean.g.FACEBOOK)){
        	this.platformName = SharePlatform.FACEBOOK.name();
        }else{
        	this.platformName = SharePlatform.OTHER.name();
        }
        LogUtils.debugLog(SharePanel.class, "onComplete:"+code);
        // With no callback nothing is reported, though platformName has already changed.
        if (callback != null) {
            if (code == CODE_SUCCESS) {
            	callback.onSucess(platformName);
            	// On success a follow-up request is sent with a ShareDataListener, which later
            	// calls onSucess again with the info map; this is skipped while socialService is
            	// null.
            	if (socialService!=null) {
            		socialService.a(activity, platform, new ShareDataListener(this));
				}
            } else if(code == CODE_CANCEL){
            	callback.onCancel();
            }else {
                // Example: a 404 result reaches onError as "error:404".
                callback.onError("error:" + code);
            }
        }
	}
}
