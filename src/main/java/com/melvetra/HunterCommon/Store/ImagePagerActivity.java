/*
 * Shows a swipeable full-screen gallery of image URLs passed in the Intent, with a row of dots
 * marking the current page. onCreate reads the URL lists and the start page, builds one dot per
 * big image, then attaches ImagePagerAdapter, which loads each page through the ImageLoader
 * singleton. The page index is saved on recreation and restored in onCreate. Share results arrive
 * through the ShareListener callbacks. The activity-result and lifecycle methods forward to
 * ShareHelper.
 */
package com.melvetra.HunterCommon.Store;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;
import General.util.CustomToast;

import java.util.ArrayList;
import java.util.Map;

public class ImagePagerActivity extends ServerRequestActivity implements
		ShareListener {

	/**
	 * Written in onSaveInstanceState and read back in onCreate to keep the current page across
	 * recreation.
	 */
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	private static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory()
			+ "/download_test/";
	ArrayList<String> bigImageUrls;
	private ArrayList<String> smallImageUrls;
	ViewPager pager;
	LinearLayout pointLayout;
	Button saveButton;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int currentPosition;
	private Button shareButton;
	SharePanel shareDialog;
	ShareHelper shareHelper;
	private ArrayList<ImageView> dotViews;
	private ProgressDialog progressDialog = null;
	private Bitmap cachedBitmap;
	private String shareContent;
	private String shareTitle;
	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guild_reply_list_look_big_img);
		saveButton = (Button) this.findViewById(R.id.conserve_iamge);
		shareButton = (Button) this.findViewById(R.id.share);
		// initDots and the adapter both call size() on this list, so the Intent must carry
		// BIG_IMAGES.
		bigImageUrls = getIntent().getStringArrayListExtra("BIG_IMAGES");
		smallImageUrls = getIntent().getStringArrayListExtra("SMALL_IMAGES");
		int position = getIntent().getIntExtra("IMAGE_POSITION", 0);
		// A saved position overrides IMAGE_POSITION, so a recreated activity returns to the page
		// the user had open.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		shareHelper = new ShareHelper();
		shareDialog = new SharePanel(ImagePagerActivity.this,
				R.style.MyDivShare, this);
		// instantiateItem replaces these options with a set that only enables memory and disk
		// caching, so the placeholders and fade built here do not reach the pager pages.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_topic_image)
				.showImageOnFail(R.drawable.default_treasure_icon).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		pager = (ViewPager) findViewById(R.id.pager);
		pointLayout = (LinearLayout) findViewById(R.id.ll_point);
		// The dots must exist before updateDots, which indexes dotViews.
		initDots();
		pager.setAdapter(new ImagePagerAdapter(bigImageUrls));
		// The page-change listener is attached only afterwards, so no callback runs for this first
		// page and updateDots is called directly.
		pager.setCurrentItem(position);
		updateDots(position);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		saveButton.setOnClickListener(new EmptyClickListener(this));
		pager.setOnClickListener(new FinishClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));

	}

	/**
	 * Adds one ImageView dot per big image URL, with 5-pixel side margins, to pointLayout and to
	 * dotViews. An empty list adds no dots.
	 */
	private void initDots() {
		dotViews = new ArrayList<ImageView>();
		// 初始化小圆点
		for (int i = 0; i < bigImageUrls.size(); i++) {
			ImageView view = new ImageView(this);
			view.setBackgroundResource(R.drawable.share_dot);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			pointLayout.addView(view, layoutParams);
			dotViews.add(view);
		}
	}

	/**
	 * Resets every dot to the plain image, then sets the focused image on the dot at position. For
	 * example, with 3 images and position 1, dots 0 and 2 are plain and dot 1 is focused. The
	 * position must be inside dotViews; an empty list makes get(0) throw.
	 */
	public void updateDots(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setImageResource(R.drawable.share_dot);
		}
		dotViews.get(position).setImageResource(R.drawable.share_dot_focused);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the pager index is saved; the URL lists come back from the Intent.
		outState.putInt(STATE_POSITION_KEY, pager.getCurrentItem());
	}

	/**
	 * Serves one inflated item_pager_image layout per URL. That layout view is also the key object
	 * the pager gets back, which is why destroyItem and isViewFromObject work directly on it.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		final ImagePagerActivity activity = ImagePagerActivity.this;
		private ArrayList<String> imageUrls;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> bigImageUrls) {
			this.imageUrls = bigImageUrls;
			inflater = getLayoutInflater();
			// Sets the activity's imageLoader field, which instantiateItem uses, so it is ready
			// before any page is built.
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			// A null URL skips loading and leaves the ImageView as inflated.
			if (imageUrls != null && imageUrls.get(position) != null) {
				displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
				imageLoader.displayImage(imageUrls.get(position), imageView,
						displayOptions);
			}
			imageView.setOnClickListener(new ExitAnimClickListener(
					ImagePagerAdapter.this));
			// Inserted at index 0. The same view is returned below as the page key.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// True only for the layout that instantiateItem returned for that page.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * The adapter keeps no state of its own beyond the URL list, so nothing is saved or
		 * restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	public void requestRefreshUI() {

	}

	@Override
	protected boolean onRequest(ServerRequest result) {
		return false;
	}

	@Override
	public void onSucess(String website) {
		// Called with only the site name; it shows the share-success toast.
		CustomToast.showToastResource(this,
				R.string.share_to_weibo_success);
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareHelper != null) {
			// Passes every activity result this activity receives on to ShareHelper.
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onSucess(String website, Map<String, Object> userInfo) {
		// Maps the site name to a setting key: SINA to sinaWeibo and TENCENT to qqWeibo. It passes
		// the uid and screen_name values as the id and name. Other sites, a null map or an empty
		// name do nothing.
		if (userInfo != null && !TextUtils.isEmpty(website)) {
			if (website.equals("SINA")) {
				// String.valueOf turns a missing key into the string "null" rather than null.
				String id = String.valueOf(userInfo.get("uid"));
				String name = String.valueOf(userInfo.get("screen_name"));
				updatePlayerShare("sinaWeibo", id, name);
			} else if (website.equals("TENCENT")) {
				String id = String.valueOf(userInfo.get("uid"));
				String name = String.valueOf(userInfo.get("screen_name"));
				updatePlayerShare("qqWeibo", id, name);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareHelper != null) {
			shareHelper.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (shareHelper != null) {
			shareHelper.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shareHelper != null) {
			shareHelper.onResume();
		}
	}

}
