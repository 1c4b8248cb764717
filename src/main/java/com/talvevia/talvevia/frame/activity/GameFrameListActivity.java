/*
 * Shows one category's news list under a swipeable banner header. onCreate reads the category id
 * and the frame broadcast action, registers a FrameListReceiver and queues a single first-page
 * request. buildPage loads the banner ads and a page of news, filters it and may pad it.
 * onRequestEnd then rebuilds the banner images and indicator dots from those ads. Gesture
 * callbacks flip the banner, open an ad's link on tap and share its image on long press. The
 * firstLoad flag, which stays set until the first request ends, changes both page building and
 * header setup.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Game.GameActivity;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.DataList;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.talvevia.talvevia.frame.topinfo.GuildNewsAdapter;

import General.Share.SinaShare;
import General.ThirdLogin.ThirdLoginManager;
import General.ThirdLogin.ThirdLoginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.GuildNewsDto;
import th.ellazo.service2.dto.ImageDto;

public class GameFrameListActivity extends RequestListActivity<GuildNewsDto> implements GestureDetector.OnGestureListener
{
	protected List<GuildNewsDto> newsList;
	BroadcastReceiver frameReceiver;
	private String sourceId;
	private String filterKey;
	private int screenWidth;
	private LayoutInflater inflater;
	/**
	 * Holds the ads from the latest buildPage. bannerViews and dotViews are rebuilt from it in the
	 * same order, so one index addresses an ad, its image view and its dot.
	 */
	private List<ImageDto> bannerImages = new ArrayList<ImageDto>();
	private ViewFlipper bannerFlipper;

	private TextView titleView;
	private LinearLayout dotContainer;

	private ArrayList<View> bannerViews;
	private ArrayList<ImageView> dotViews;
	GestureDetector gestureDetector;

	@Override
	protected final PageResult buildFirstPage(ServerRequest param)
	{
		return null;
	}

	@Override
	protected final int getListViewId()
	{
		return R.id.list;
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.top_info;
	}

	@Override
	protected final PageResult buildRefreshPage(ServerRequest param)
	{
		return null;
	}

	@Override
	protected final String getListKey()
	{
		return "id";
	}

	/**
	 * Paging cursor sent to getNewsByCategory. Offset 0 gives 0, which means the first page. Otherwise
	 * it is the createdTime of the last loaded item; for example, offset 20 reads item 19.
	 */
	private long getLastCreatedTime(ServerRequest param)
	{
		Long lastTime = new Long(0);

		if (param.code != 0)
		{
			lastTime = getItems().get(param.code - 1).createdTime;
		}
		return lastTime;
	}

	/**
	 * Stays true until the first onRequestEnd. buildPage reads it to decide on the placeholder
	 * entry, and onRequestEnd reads it to bind the header views once.
	 */
	protected boolean firstLoad = true;

	@Override
	protected final void onListInit()
	{
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bannerHeader = inflater.inflate(R.layout.top_image_switch, null);
		bannerFlipper = (ViewFlipper) bannerHeader.findViewById(R.id.ViewFlipper01);
		ViewGroup.LayoutParams layoutParam = bannerFlipper.getLayoutParams();
		layoutParam.width = screenWidth;
		// Keeps the banner at 16:9 of the screen width using integer division; for example, a
		// width of 1080 gives 1080 * 9 / 16 = 607.
		layoutParam.height = screenWidth * 9 / 16;
		// The banner is a list header, so list positions are shifted by the header count (see
		// onItemClick).
		getListViewTyped().addHeaderView(bannerHeader);
	}

	private View bannerHeader;

	@Override
	protected final PageResult buildPage(ServerRequest param)
	{

		// The ad key is built from the category id; for example, sourceId "12" gives
		// "category.banner.12". The list is kept for onRequestEnd to draw.
		bannerImages = CityConfig.getAd().getAd("category.banner." + sourceId).ads;

		newsList = CityConfig.getGuildNews().getNewsByCategory(sourceId, String.valueOf(getLastCreatedTime(param)));
		// A null answer is an empty page.
		if (newsList == null)
			newsList = new ArrayList<GuildNewsDto>();
		String type = ThirdLoginManager.getSavedLoginType(this);

		// When the saved third-party login is WeiXin, an entry is dropped if its lowercased title
		// occurs anywhere inside the weixin_hidden_titles string.
		if (type != null && type.equals(ThirdLoginType.WeiXin.name()) && newsList != null)
		{
			String titlWeiXin = getString(R.string.weixin_hidden_titles);
			// Walking from the end means each removal only shifts entries that were already
			// checked.
			for (int i = newsList.size() - 1; i >= 0; i--)
			{
				GuildNewsDto news = newsList.get(i);
				if (titlWeiXin.indexOf(news.title.toLowerCase()) != -1)
				{
					newsList.remove(i);
				}
			}
		}

		// 如果数据加载为空、非上拉、第一次加载且需要设置footer
		if ((firstLoad && newsList.size() == 0) || (newsList.size() == 0 && getLastCreatedTime(param) == 0))
		{
			// An empty result on the first load, or on any first page, can get one entry with a
			// null title so the page is not empty. Request id 3844 gets it in both cases, 3841 and
			// 3840 get it only while firstLoad is true, and any other id gets nothing.
			GuildNewsDto tmpEntity = new GuildNewsDto();
			tmpEntity.title = null;

			if (param.requestId == 3844)
			{
				newsList.add(tmpEntity);
			}
			else if (param.requestId == 3841 && firstLoad)
			{
				newsList.add(tmpEntity);
			}
			else if(param.requestId == 3840 && firstLoad){
				newsList.add(tmpEntity);
			}
		}

		return new PageResult(newsList);
	}

	@Override
	protected final BaseAdapter createAdapter()
	{
		GuildNewsAdapter xAdapter = new GuildNewsAdapter(this, getItems());
		return xAdapter;
	}

	@Override
	public final int getEmptyTextResId()
	{
		return R.string.guild_show_message_no_data;
	}

	@Override
	protected String getViewName()
	{
		return sourceId;
	}

	@Override
	protected String getViewType()
	{
		return PageTarget.GameList.name();
	}

	private boolean requested = false;

	/**
	 * Offset 0 makes getLastCreatedTime send cursor 0, and id 3840 gets the placeholder on first
	 * load. The requested flag turns every later call into a no-op.
	 */
	final void requestOnce()
	{
		if (!requested)
		{
			requested = true;
			putNewRequest(0, 3840);
		}
	}

	@Override
	public void showWaitingDialog()
	{
	}

	@Override
	public void hideWaitingDialog()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// The width is measured before super.onCreate, so it is already set for any setup the
		// parent class does.
		screenWidth = disp.getWidth();
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		sourceId = intent.getStringExtra("sourceId");
		filterKey = intent.getStringExtra("mainFrameIntentFilterKey");

		frameReceiver = new FrameListReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(filterKey);
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(frameReceiver, intentFilter);

		requestOnce();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(frameReceiver);
		super.onDestroy();
	}

	private void selectBanner(int index)
	{
		// With no ads there are no dots, and nothing is selected. Otherwise index must be below
		// the ad count.
		if (dotViews.size() > 0)
		{
			for (int i = 0; i < dotViews.size(); i++)
			{
				dotViews.get(i).setImageResource(R.drawable.top_share_dot);
			}

			dotViews.get(index).setImageResource(R.drawable.top_share_dot_focused);

			titleView.setText(bannerImages.get(index).title);
		}
	}

	private void addBannerViews(ViewFlipper bannerFlipper)
	{
		// A new list is made on each call. onRequestEnd empties the flipper first, so flipper
		// child i, bannerViews entry i and ad i line up.
		bannerViews = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < bannerImages.size(); i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bannerFlipper.addView(imageView, layoutParams);
			bindImage(imageView, bannerImages.get(i).url);
			bannerViews.add(imageView);
		}
		addDots();
	}

	private void addDots()
	{
		dotViews = new ArrayList<ImageView>();
		for (int i = 0; i < bannerImages.size(); i++)
		{
			ImageView dotView = new ImageView(this);
			dotView.setBackgroundResource(R.drawable.top_share_dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// LayoutParams margins are in pixels, so neighbouring dots sit 10 pixels apart.
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			dotContainer.addView(dotView, lp);
			dotViews.add(dotView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// With one header, a tap at position 3 maps to item 2. A tap on the header gives a
		// negative pos and is ignored.
		int pos = arg2 - getListViewTyped().getHeaderViewsCount();
		DataList<GuildNewsDto> itemList = getItems();
		if (itemList != null && pos >= 0 && pos < itemList.size())
		{
			GuildNewsDto itemEntity = itemList.get(pos);
			if (itemEntity != null && itemEntity.gameInfo != null)
			{
				String nGameId = itemEntity.gameInfo.gameId;
				Intent intent = new Intent();
				intent.setClass(this, GameActivity.class);
				// 游戏信息的id，可以是gameId
				intent.putExtra("_id", nGameId);
				// 游戏名称
				intent.putExtra("_name", itemEntity.gameInfo.displayName);
				startActivity(intent);
			}
		}
	}

	@Override
	protected boolean onRequestEnd(ServerRequest param, Exception error)
	{
		super.onRequestEnd(param, error);
		// The caption, dot row, gesture detector and touch listener are bound only after the first
		// request ends. Flipping firstLoad here ends the first-load handling in buildPage.
		if (firstLoad)
		{
			titleView = (TextView) bannerHeader.findViewById(R.id.tv_top);
			dotContainer = (LinearLayout) bannerHeader.findViewById(R.id.ll_point);
			gestureDetector = new GestureDetector(this);
			bannerFlipper.setOnTouchListener(new BannerTouchListener(this));
			firstLoad = !firstLoad;
		}

		// After every request the banner is emptied and rebuilt from the ads that request fetched,
		// and the first ad is marked selected.
		bannerFlipper.removeAllViews();
		dotContainer.removeAllViews();
		addBannerViews(bannerFlipper);
		selectBanner(0);
		return true;
	}

	@Override
	protected boolean onRequest(ServerRequest param)
	{
		return super.onRequest(param);
	}

	@Override
	public boolean onDown(MotionEvent arg0)
	{
		// Stops parent views from taking over the touch. Returning true keeps the detector
		// receiving the rest of the gesture, so flings and taps are seen.
		bannerFlipper.getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// The current index is found by identity in bannerViews and defaults to 0. A swipe counts
		// only when the horizontal travel exceeds 60 pixels: leftward shows the next image,
		// rightward the previous one.
		View currentView = bannerFlipper.getCurrentView();
		int currentIndex = 0;
		for (int i = 0; i < bannerViews.size(); i++)
		{
			if (currentView == bannerViews.get(i))
			{
				currentIndex = i;
				break;
			}
		}

		// 向左滑的时候，应该出来的是后一张
		if (e1.getX() - e2.getX() > 60)
		{
			// 向左滑是下一张
			bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			bannerFlipper.showNext();
			int _addPos = currentIndex;
			int target = 0;
			// Wraps past the end: with 4 banners at index 3, the next index is 0.
			if (_addPos == bannerFlipper.getChildCount() - 1)
			{
				target = 0;
			}
			else
			{
				target = _addPos + 1;
			}
			selectBanner(target);
		}
		else if (e1.getX() - e2.getX() < -60)
		{
			// 向右滑是上一张
			bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			bannerFlipper.showPrevious();
			int _addPos = currentIndex;
			int target = 0;
			// Wraps before the start: with 4 banners at index 0, the previous index is 3.
			if (_addPos == 0)
			{
				target = bannerFlipper.getChildCount() - 1;
			}
			else
			{
				target = _addPos - 1;
			}
			selectBanner(target);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{
		if (bannerImages.size() > 0)
		{
			ImageDto bannerEntity;
			// The displayed child index addresses bannerImages and bannerViews alike, because both
			// were filled in flipper order.
			if ((bannerEntity = bannerImages.get(bannerFlipper.getDisplayedChild())) != null)
			{
				String bannerUrl = bannerImages.get(bannerFlipper.getDisplayedChild()).url;
				if (bannerUrl != null && !bannerUrl.equals(""))
				{
					((ImageView) bannerViews.get(bannerFlipper.getDisplayedChild())).setDrawingCacheEnabled(true);
					// The drawing cache is copied into a new bitmap before caching is turned off,
					// so the shared image does not depend on the cache.
					Bitmap obmp = Bitmap.createBitmap(((ImageView) bannerViews.get(bannerFlipper.getDisplayedChild())).getDrawingCache());
					((ImageView) bannerViews.get(bannerFlipper.getDisplayedChild())).setDrawingCacheEnabled(false);

					new SinaShare(this).shareWithImage(null, "", bannerUrl, obmp, null);
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		if (bannerImages.size() != 0)
		{
			// The link is read from the ad at the flipper's displayed index; a null or empty link
			// does nothing.
			String url=bannerImages.get(bannerFlipper.getDisplayedChild()).link;
			if(url!=null && !url.equals(""))
			{
				// Links that WebViewEnhancedClient recognises are handled in the app. Any other link opens
				// in LinkDetailActivity.
				HashMap<String, String> resultMap=WebViewEnhancedClient.getInnerParams(url);
				if (resultMap!=null)
					WebViewEnhancedClient.handleInnerCall(this, resultMap, url);
				else
				{
					Intent intent=new Intent(this, LinkDetailActivity.class);
					intent.putExtra("URL", url);
					startActivity(intent);
				}
			}
		}
		return false;
	}

}
