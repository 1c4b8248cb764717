/*
 * Builds and drives the main screen's paged layout. createView starts seven fixed embedded
 * activities through a LocalActivityManager and pages their decor views in a ViewPager that has a
 * scrollable tab strip. updateCategories later replaces every page after the first with one page
 * per category. It does this either all at once through CategoryReloadTask, or one page per 100 ms
 * through a Timer whose ticks post CategoryAddTask to the handler. pageViews, pageTags, categories
 * and refreshIndex are shared with those tasks and with the page listeners. createView must run
 * before updateCategories, because it creates the handler, pager and adapter those paths use.
 */
package cn.talvevia.talvevia.Main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.Widget.View.NoSlideViewPager;
import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

import com.melvetra.HunterCommon.Cricle.PersonalMainActivity;
import com.melvetra.HunterCommon.Guild.GuildMainActivity;
import com.melvetra.HunterCommon.Guild.ShowGuildInfoActivity;
import com.melvetra.HunterCommon.NavigationEdit.NavigationEditActivity;
import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.Friends.FriendsActivity;
import com.melvetra.HunterCommon.Profile.More.MoreActivity;
import com.melvetra.HunterCommon.Widget.View.CategoryTabViewFactory;
import com.melvetra.HunterCommon.Widget.View.ScrollableTabView;
import com.talvevia.talvevia.frame.activity.DefaultListActivity;
import com.talvevia.talvevia.frame.activity.GuildFrameActivity;
import com.talvevia.talvevia.frame.activity.NormalListActivity;
import com.talvevia.talvevia.frame.activity.TopInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import th.ellazo.service2.dto.CategoryDto;
import th.ellazo.service2.dto.enums.DtoCategoryType;

public class MainFrameController implements Preference.OnPreferenceClickListener, View.OnClickListener
{
	ScrollableTabView tabView;
	/**
	 * Per-page suffix for the broadcast action, read by position in the page listeners. The
	 * rebuilds reset it to one empty entry for the first page and then append one tag per category
	 * page.
	 */
	ArrayList<String> pageTags = new ArrayList<String>();
	private float lastOffset = 0;
	public LocalActivityManager activityManager;
	/**
	 * Set by the page listeners when a page is selected.
	 */
	int currentPage;
	/**
	 * Non-null only while a stepwise rebuild is running, from startRefreshTimer until
	 * cancelRefresh.
	 */
	Timer refreshTimer;
	/**
	 * Views shown by PagerItemAdapter, in page order. Index 0, the TopInfoActivity page, is the
	 * only view the rebuilds keep.
	 */
	ArrayList<View> pageViews;

	/**
	 * Created in createView and bound to that thread's looper. The category rebuild tasks are
	 * posted here.
	 */
	Handler handler;

	private ImageView navEditButton;
	public NoSlideViewPager pager;
	float pageOffset = 0;
	/**
	 * Also handed to the tab factory, so the tabs are built from this list and not from pageViews.
	 */
	List<CategoryDto.PlayerCategoryDto> categories = null;

	private static final String NEWS_FRAGMENT_TAG = "NewsFragment";

	// 主页面菜单模式，页面切换时设置
	static int menuMode;
	/**
	 * Static, so every controller shares the values the page listeners write.
	 */
	static int menuSubMode;

	/**
	 * Page views keyed by activity id, such as "category12". A hit returns the same view without
	 * starting its activity again.
	 */
	HashMap<String, View> viewCache = new HashMap<String, View>();

	ViewPager.SimpleOnPageChangeListener mainPageListener = new MainPageSelectListener(this);
	ViewPager.SimpleOnPageChangeListener tabPageListener = new TabPageSelectListener(this);

	private MainActivity activity;

	private PagerItemAdapter pagerAdapter;

	private CategoryTabViewFactory tabAdapter;

	public MainFrameController(MainActivity mn, Bundle savedInstanceState)
	{
		activity = mn;
		// singleMode is true here, so at most one embedded activity is kept resumed at a time.
		activityManager = new LocalActivityManager(getHostActivity(), true);
		// Dispatched at construction, ahead of the startActivity calls in createView, so saved
		// state reaches the embedded activities.
		activityManager.dispatchCreate(savedInstanceState);
		categories = new ArrayList<CategoryDto.PlayerCategoryDto>();
	}

	final Activity getHostActivity()
	{
		return activity;
	}

	/**
	 * A repeat call does nothing. Clearing the field lets startRefreshTimer make a fresh Timer,
	 * because a cancelled Timer cannot schedule again.
	 */
	public void cancelRefresh()
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * 当前尝试显示的Category在categories列表中的索引，用于定时器
	 */
	int refreshIndex = 0;

	private void startRefreshTimer()
	{
		refreshIndex = 0;// 重置刷新索引
		refreshTimer = new Timer();

		// First tick after 10 ms, then one every 100 ms. For example, 5 categories take 6 ticks
		// (about 510 ms), and the sixth tick cancels the timer.
		refreshTimer.schedule(new CategoryRefreshTask(this), 10, 100);
	}

	/**
	 * A null list is stored but nothing is rebuilt, so the current pages stay. A running timer is
	 * stopped before a new rebuild begins, so its later ticks do not add pages into the new one.
	 */
	public void updateCategories(List<CategoryDto.PlayerCategoryDto> categories, boolean refresh)
	{
		this.categories = categories;
		if (this.categories == null)
			return;

		cancelRefresh();

		// true adds one page per tick; false adds all pages in a single posted task.
		if (refresh)
			startRefreshTimer();
		else
			handler.post(new CategoryReloadTask(this));
	}

	/**
	 * 通知PagerAdapter数据集发生改变，并重新载入Pages。
	 */
	final void refreshPages()
	{
		// Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
		// every page from pageViews.
		pagerAdapter.notifyDataSetChanged();
		int idx = pager.getCurrentItem();
		// When the list shrank below the current page, move to the last page. For example, current
		// item 5 with 3 pages moves to item 2.
		if (idx >= pagerAdapter.getCount())
		{
			pager.setCurrentItem(pagerAdapter.getCount() - 1);
		}

		refreshTabAdapter();
	}

	/**
	 * 将标签加入到页面列表，等候统一刷新时显示
	 */
	final void addCategoryPage(final CategoryDto.PlayerCategoryDto pt)
	{
		// Only CATEGORY sources with pageTag "normal" or "default", and GUILD sources with
		// parentPageTag "normal" or "default", get a page. Any other value, including a null
		// field, adds nothing.
		Intent innerIntent = null;
		if (pt.sourceType != null && pt.sourceType.equals(DtoCategoryType.CATEGORY.name()))
		{
			if (pt.pageTag != null && pt.pageTag.equals("normal"))
				innerIntent = new Intent(getHostActivity(), NormalListActivity.class);
			else if (pt.pageTag != null && pt.pageTag.equals("default"))
				innerIntent = new Intent(getHostActivity(), DefaultListActivity.class);

			if (innerIntent != null)
			{
				innerIntent.putExtra("sourceId", pt.sourceId);
				// The id keys the embedded activity and the view cache, and it is the action
				// suffix the page listeners broadcast. For example, sourceId 12 gives "category12"
				// and action "mainFrameIntentFilterKeycategory12".
				String id = "category" + pt.sourceId;
				innerIntent.putExtra("mainFrameIntentFilterKey", "mainFrameIntentFilterKey" + id);
				// Tag and view are appended together, so after a rebuild's reset pageTags[i]
				// matches pageViews[i].
				pageTags.add(id);
				pageViews.add(getPageView(id, innerIntent));
			}
		}
		else if (pt.sourceType != null && pt.sourceType.equals(DtoCategoryType.GUILD.name()))
		{
			if (pt.parentPageTag != null && pt.parentPageTag.equals("normal"))
			{
				innerIntent = new Intent(getHostActivity(), GuildFrameActivity.class);
				innerIntent.putExtra("guild_type", "MAIN_GUILD_TYPE");
				innerIntent.putExtra(ShowGuildInfoActivity.EXTRA_SHOW_WAITING, false);
			}
			else if (pt.parentPageTag != null && pt.parentPageTag.equals("default"))
			{
				innerIntent = new Intent(getHostActivity(), GuildFrameActivity.class);
				innerIntent.putExtra("guild_type", "MAIN_GUILD_TYPE");
				innerIntent.putExtra(ShowGuildInfoActivity.EXTRA_SHOW_WAITING, false);
			}

			if (innerIntent != null)
			{
				// Guild pages receive the source id under "_id" instead of "sourceId". The "guild"
				// prefix keeps their cache keys apart from category pages that have the same id.
				innerIntent.putExtra("_id", pt.sourceId);
				String id = "guild" + pt.sourceId;
				innerIntent.putExtra("mainFrameIntentFilterKey", "mainFrameIntentFilterKey" + id);
				pageTags.add(id);
				pageViews.add(getPageView(id, innerIntent));
			}
		}
	}

	@SuppressLint("NewApi")
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The Handler binds to the calling thread's looper, and the posted rebuild tasks run on
		// that thread.
		handler = new Handler();

		View content = inflater.inflate(R.layout.main_frame_layout, null);

		// 初始化导航条编辑按钮
		navEditButton = (ImageView) content.findViewById(R.id.iv_nav_edit);
		navEditButton.setOnClickListener(this);

		pager = (NoSlideViewPager) content.findViewById(R.id.vp_list);
		// Keeps one page on each side of the current one attached.
		pager.setOffscreenPageLimit(1);
		// setLayerType exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= 11)
			if (null != pager)
				pager.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// Seven fixed pages, i1 to i7, are added here. A category rebuild keeps only i1, although
		// the others stay in viewCache.
		pageViews = new ArrayList<View>();
		Intent baseInfoIntent = new Intent(getHostActivity(), TopInfoActivity.class);
		pageViews.add(getPageView("i1", baseInfoIntent));

		// 背包
		{
			Intent bagIntent = new Intent(getHostActivity(), BagMainActivity.class);
			bagIntent.putExtra("newActivity", false);
			pageViews.add(getPageView("i2", bagIntent));
		}

		// 商城
		{
			Intent tradeIntent = new Intent(getHostActivity(), ExchangeItemWithTitle.class);
			pageViews.add(getPageView("i3", tradeIntent));
		}

		// 公会
		{
			Intent guildIntent = new Intent(getHostActivity(), GuildMainActivity.class);

			pageViews.add(getPageView("i4", guildIntent));
		}

		//好友
		{
			Intent friendsIntent = new Intent(getHostActivity(), FriendsActivity.class);
			pageViews.add(getPageView("i5", friendsIntent));
		}

		// 个人信息
		{
			Intent playerIntent = new Intent(getHostActivity(), PersonalMainActivity.class);
			playerIntent.putExtra("newActivity", 4);
			pageViews.add(getPageView("i6", playerIntent));
		}

		{
			// 更多
			Intent moreIntent = new Intent(getHostActivity(), MoreActivity.class);
			pageViews.add(getPageView("i7", moreIntent));
		}

		// 使用自定义适配器
		pagerAdapter = new PagerItemAdapter();

		pager.setAdapter(pagerAdapter);
		bindTabView(content, pager);
		return content;
	}

	/**
	 * The null checks allow a call before createView has looked up the views.
	 */
	public void hideControls()
	{
		if (null != navEditButton)
			navEditButton.setVisibility(View.GONE);
		if (null != tabView)
			tabView.setVisibility(View.GONE);
	}

	/**
	 * 通知TopInfoActivity
	 */
	public void notifyTopInfo()
	{
		((TopInfoActivity) (activityManager.getActivity("i1"))).loadOlderAfter(3844, 1);
	}

	/**
	 * 当View已经在viewCache中有缓存时，直接从缓存中取View返回，否则使用LocalActivityManager获取。
	 */
	private View getPageView(String id, Intent innerIntent)
	{
		Log.d("EyeAndroid", "getView() called! id = " + id);
		View content = null;

		// 试图从缓存中获取
		content = viewCache.get(id);

		// Cache hit: the view is detached from its old parent first, because a view can have only
		// one parent and the pager adds it again.
		if (content != null)
		{
			// 缓存命中
			ViewGroup parent = (ViewGroup) content.getParent();
			if (parent != null)
				parent.removeView(content);
		}
		else
		{
			// Cache miss: the embedded activity is started under id, and its window's decor view
			// becomes the page.
			Window window = activityManager.startActivity(id, innerIntent);
			content = window.getDecorView();

			// 直接缓存
			if (SlidingMenu.q())
			{
				viewCache.put(id, content);
			}
			else
			{
				// 包装后缓存，处理drawCache崩溃问题
				WrapFrameLayout frameLayout = new WrapFrameLayout(getHostActivity().getBaseContext());
				frameLayout.addView(content);
				viewCache.put(id, frameLayout);
				content = frameLayout;
			}
		}
		return content;
	}

	/**
	 * Links the tab strip to the pager and gives it a first tab adapter built from the current
	 * categories.
	 */
	private void bindTabView(View content, ViewPager pager)
	{
		tabView = (ScrollableTabView) content.findViewById(R.id.scrollabletabview);
		tabView.setViewPager(pager);
		refreshTabAdapter();
	}

	/**
	 * A new factory is built from categories on every call, rather than the old one being updated.
	 */
	public void refreshTabAdapter()
	{
		tabAdapter = new CategoryTabViewFactory(getHostActivity(), categories);
		tabView.setAdapter(tabAdapter);
	}

	/**
	 * 页面适配器
	 * 
	 */
	class PagerItemAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Page objects are the views themselves, so an identity check is enough.
			return (arg0 == arg1);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Makes every notifyDataSetChanged reload all pages, which refreshPages relies on
			// after pageViews is rebuilt.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// After a rebuild, position can be past the end of the shrunk list, so the given
			// object is removed rather than the view now at that index.
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(pageViews.get(position));
			// The view added is also the object returned, which is what isViewFromObject matches
			// on.
			return pageViews.get(position);
		}

	}

	public ViewPager getPager()
	{
		return pager;
	}

	final SlidingMenu getSlidingMenu()
	{
		return activity.getSlidingMenu();
	}

	public static int getMenuMode()
	{
		return menuMode;
	}

	public static int getMenuSubMode()
	{
		return menuSubMode;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Returns false, leaving the click unhandled.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;

		switch (v.getId())
		{
		// Only the navigation edit button opens an activity, and the bag is marked dirty first.
		// Other ids do nothing.
		case R.id.iv_nav_edit:
			intent = new Intent(getHostActivity(), NavigationEditActivity.class);
			// 标记背包Dirty
			activity.markBagDirty();
			break;

		default:
			break;
		}

		if (null != intent)
			getHostActivity().startActivity(intent);
	}

}
