/*
 * Shows a guild's game page. The header holds the game's icon, name, description and screenshot
 * gallery, plus a button that launches or downloads the game. Below it sit a preview of the latest
 * message's items, an optional ad banner and the guild news list. List loads go through
 * loadMessages, which reads the GuildMessageCache store on the first load and the server
 * afterwards, reverses each batch and records one entry in latestMessage. onRequestEnd rebuilds
 * the header from latestMessage, broadcasts it as JSON, queues further requests and restores the
 * scroll position. It does this using lastCount and the savedTop offset that onTouchEvent
 * captures.
 */
package com.melvetra.HunterCommon.Game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Guild.GuildGalleryAdapter;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.GuildNewsAdapter;
import com.melvetra.HunterCommon.Widget.View.Gallery;
import com.melvetra.HunterCommon.inbox.GuildMessageCache;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.AdSpaceDto;
import th.ellazo.service2.dto.GameDto;
import th.ellazo.service2.dto.GuildNewsDto;
import th.ellazo.service2.dto.NewsDto;

public class GameMainInfoActivity extends RequestListActivity<GuildNewsDto> implements OnClickListener {

	private final int headerCount = 0;
	String guildId = null;
	private boolean needReq = true;
	private boolean gameInstalled;
	private String packageName;
	private String downloadUrl;
	private TextView titleView;
	private TextView detailView;
	private ImageView iconView;
	private Button actionButton;
	private Gallery imageGallery;

	/**
	 * List item count after the previous load. onRequestEnd subtracts it from the new count to
	 * find where the earlier items now start.
	 */
	private int lastCount;
	/**
	 * Top pixel offset of a list child, captured in onTouchEvent. onRequestEnd passes it negated
	 * to setSelectionFromTop.
	 */
	private int savedTop;
	private Button seeAllButton;
	/**
	 * Entry at index 0 of the last non-empty batch, taken before the batch is reversed. An empty
	 * later load leaves it unchanged, so the header keeps showing the earlier game.
	 */
	GuildNewsDto latestMessage = null;
	private View infoView;
	private LinearLayout itemLayout;
	private ImageView firstImageView;
	private ImageView secondImageView;
	private TextView firstTitleView;
	private TextView secondTitleView;
	private TextView timeView;

	/**
	 * True until the first list request other than 0 finishes. While true, loadMessages reads the
	 * cache first, and onRequestEnd queues a follow-up load when it ends.
	 */
	private boolean firstLoad = true;

	private GuildMessageCache messageStore;
	/**
	 * Holds the most recent batch. loadMessages reverses it in place and hands this same list to
	 * PageResult.
	 */
	private List<GuildNewsDto> messages = new ArrayList<GuildNewsDto>();
	private int screenWidth;

	@Override
	public final int getEmptyTextResId() {
		return 0;
	}

	@Override
	protected final int getListViewId() {
		return R.id.friends_listview;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.game_main_info_layout;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	AdSpaceDto adBanner;

	/**
	 * Keeps the ad lookup to one per activity instance, even though onRequestEnd queues request 0
	 * again after every list load.
	 */
	private boolean bannerLoaded = false;

	/**
	 * Request 0 fetches the ad slot whose key is "guildMessage.banner." followed by the guild id.
	 * Every request id, including 0, still goes on to the base class.
	 */
	@Override
	protected boolean onRequest(ServerRequest params) {
		switch (params.requestId) {
		case 0:
			if (!bannerLoaded) {
				adBanner = CityConfig.getAd().getAd("guildMessage.banner." + guildId);
				bannerLoaded = true;
			}
			break;
		default:
			break;
		}
		return super.onRequest(params);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest params, Exception e) {
		super.onRequestEnd(params, e);
		// The broadcast fires at the end of every request, including request 0, once any message
		// has been loaded, so the same JSON can be sent several times.
		if (latestMessage != null) {
			Intent intent = new Intent();
			intent.setAction("com.melvetra.game_bottom_type");
			intent.putExtra("_bottom_type",
					new Gson().toJson(latestMessage));
			intent.addCategory(Intent.CATEGORY_EMBED);
			sendBroadcast(intent);
		}

		switch (params.requestId) {
		case 0:
			// Only the first ad entry is shown. A null slot or an empty ad list hides both the
			// image and its close control.
			if (adBanner != null && adBanner.ads.size() > 0) {
				adImageView.setVisibility(View.VISIBLE);
				adCloseView.setVisibility(View.VISIBLE);
				bindImage(adImageView, adBanner.ads.get(0).url);
				adImageView.setOnClickListener(new AdClickListener(this));
				adCloseView.setOnClickListener(new AdCloseListener(this));
			} else {
				adCloseView.setVisibility(View.GONE);
				adImageView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		// Header, preview and scroll handling run only for list requests. Request 0 skips this
		// block, so queuing request 0 below does not loop back into it.
		if (params.requestId != 0) {
			if (latestMessage != null) {
				if (latestMessage.gameInfo != null) {
					packageName = latestMessage.gameInfo.androidPackage;
					downloadUrl = latestMessage.gameInfo.androidUrl;

					// The button is hidden unless both a package name and a download URL exist,
					// since launchApp is given both.
					if (TextUtils.isEmpty(packageName)
							|| TextUtils.isEmpty(downloadUrl)) {
						actionButton.setVisibility(View.GONE);
					} else {
						actionButton.setVisibility(View.VISIBLE);
						// Install state picks the layout: installed shows the list and the launch
						// label, while not installed shows the info block instead of the list,
						// with the download label.
						gameInstalled = Utility.isPackageInstalled(GameMainInfoActivity.this,
								packageName);

						if (gameInstalled) {
							infoView.setVisibility(View.GONE);
							getListViewTyped().setVisibility(View.VISIBLE);
							actionButton.setText("开启游戏");
						} else {
							infoView.setVisibility(View.VISIBLE);
							getListViewTyped().setVisibility(View.GONE);
							actionButton.setText("下载游戏");
						}
					}

					GameDto gameInfo = latestMessage.gameInfo;
					bindImage(iconView, gameInfo.iconForDetail);
					titleView.setText(gameInfo.displayName);
					detailView.setText(gameInfo.description);

					if (gameInfo.images.size() != 0) {
						imageGallery.setVisibility(View.VISIBLE);
						// The same images list is passed twice to the gallery adapter.
						imageGallery.setImageAdapter(new GuildGalleryAdapter(this,
								gameInfo.images, gameInfo.images, imageGallery));
					} else {
						imageGallery.setVisibility(View.GONE);
					}
				}

				// A null createdTime clears the time text rather than leaving the previous load's
				// value.
				timeView.setText(latestMessage.createdTime == null ? "" : formatTime(latestMessage.createdTime));

				// 信息呈现
				if (latestMessage.messages != null) {
					itemLayout.setVisibility(View.VISIBLE);
					LinearLayout linearLayout = new LinearLayout(this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					itemLayout.setOrientation(LinearLayout.VERTICAL);
					// Clearing first keeps each load from stacking another copy of the preview
					// under the last one.
					itemLayout.removeAllViews();

					LayoutParams linearParams = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					populateMessages(linearLayout, latestMessage.messages,
							linearParams);

					itemLayout.addView(linearLayout, new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
				} else {
					itemLayout.setVisibility(View.GONE);
				}

				seeAllButton.setOnClickListener(new SeeAllClickListener(this));
			}

			// Queues the request that onRequest and the branch above treat as id 0, the banner
			// load.
			putNewRequest(0, 0, -1, null);

			// Example: with lastCount 10 and 25 items now, position 15 is selected. That is where
			// the earlier first item sits after 15 rows are added in front of it. It is shifted up
			// by savedTop pixels.
			getListViewTyped().setSelectionFromTop(getListViewTyped().getCount() - lastCount, -savedTop);
			lastCount = getListViewTyped().getCount();

			// Only after the first load, which may have come from the cache, is one more load
			// queued. It passes 3840, the value loadMessages checks to omit the cursor.
			if (firstLoad) {
				firstLoad = !firstLoad;
				putNewRequest(0, 3840, -1);
				// With lastCount 0, the next restore selects position count minus 0, i.e. the end
				// of the list.
				lastCount = 0;
			}
		}
		return true;
	}

	/**
	 * Appending an empty string turns whatever formatSmartTime returns into a String.
	 */
	private String formatTime(long createdTime) {
		return Utility.formatSmartTime(this, createdTime) + "";
	}

	/**
	 * Eight known type names, matched case-sensitively, each set a bundled drawable and prefix the
	 * title with a fixed run of whitespace. An empty, null or unknown type falls through to load
	 * iconUrl instead.
	 */
	private void applyTagIcon(ImageView tagIconView, String iconUrl,
			TextView textView, String type) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("Topic")) {
				tagIconView.setImageResource(R.drawable.msg_topic);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Vote")) {
				tagIconView.setImageResource(R.drawable.msg_vote);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Task")) {
				tagIconView.setImageResource(R.drawable.msg_task);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Activity")) {
				tagIconView.setImageResource(R.drawable.msg_activity);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("News")) {
				tagIconView.setImageResource(R.drawable.msg_news);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Collect")) {
				tagIconView.setImageResource(R.drawable.msg_collect);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Live")) {
				tagIconView.setImageResource(R.drawable.msg_live);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}

			if (type.equals("Guidelines")) {
				tagIconView.setImageResource(R.drawable.msg_guidelines);
				if (textView != null) {
					textView.setText("\u3000\u3000\t " + textView.getText());
				}
				return;
			}
		}

		// Fallback path: the title view goes to ImageLoadCallback instead of being padded here.
		bindImage(tagIconView, iconUrl, null, new ImageLoadCallback(this,
				textView));
	}

	String pendingLink;

	/**
	 * Builds preview rows into linearLayout. A null or empty list adds nothing.
	 */
	private void populateMessages(LinearLayout linearLayout,
			List<NewsDto> showMessageList, LayoutParams linearParams) {
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		View item = null;

		if (showMessageList == null) {
			return;
		}

		if (showMessageList.size() == 0) {
			return;
		}

		// A single message gets the detailed layout with title, time and content. Title and time
		// are set only when present, and a click opens its link if there is one.
		if (showMessageList.size() == 1) {
			item = inflater.inflate(R.layout.show_guild_message_single_item,
					null);
			ImageView showImg = (ImageView) item.findViewById(R.id.show_img);
			TextView title = (TextView) item.findViewById(R.id.msg_title);
			TextView time = (TextView) item.findViewById(R.id.time);
			TextView content = (TextView) item.findViewById(R.id.content);
			ImageView tagIconView = (ImageView) item.findViewById(R.id.tag_icon);
			bindImage(showImg,
					Utility.buildScaledImagePath(showMessageList.get(0).icon, screenWidth, this));
			content.setText(showMessageList.get(0).content.toString());
			if (showMessageList.get(0).title != null) {
				title.setText(showMessageList.get(0).title.toString());
			}
			if (showMessageList.get(0).createdTime != null) {
				time.setText(formatTime(showMessageList.get(0).createdTime));
			}

			linearLayout.addView(item, linearParams);
			if (showMessageList.get(0).link != null) {
				final String link = showMessageList.get(0).link;
				item.setOnClickListener(new LinkClickListener(this, link));
			}

			applyTagIcon(tagIconView, showMessageList.get(0).tagIcon, title,
					showMessageList.get(0).type);
			return;
		}

		// With two or more messages, the first row uses the large layout and each later row uses
		// the compact one. In both, the content text goes into the title view.
		for (int i = 0; i < showMessageList.size(); i++) {
			if (i == 0) {
				item = inflater.inflate(R.layout.show_guild_item1, null);
				ImageView showImg = (ImageView) item.findViewById(R.id.show_img1);
				TextView title = (TextView) item.findViewById(R.id.show_title1);
				ImageView tagIconView = (ImageView) item.findViewById(R.id.tag_icon);
				// Only the first row's image is requested scaled to screenWidth. Later rows bind
				// the icon URL as given.
				bindImage(showImg,
						Utility.buildScaledImagePath(showMessageList.get(i).icon, screenWidth, this));
				title.setText(showMessageList.get(i).content.toString());
				linearLayout.addView(item, linearParams);

				applyTagIcon(tagIconView, showMessageList.get(i).tagIcon,
						title, showMessageList.get(i).type);
			} else {
				item = inflater.inflate(R.layout.show_guild_item2, null);
				ImageView showImg = (ImageView) item.findViewById(R.id.show_img2);
				TextView title = (TextView) item.findViewById(R.id.show_title2);
				ImageView view = (ImageView) item.findViewById(R.id.line);
				// The separator line is turned on for every row after the first.
				view.setVisibility(View.VISIBLE);
				ImageView tagIconView = (ImageView) item.findViewById(R.id.tag_icon);
				bindImage(showImg, showMessageList.get(i).icon);
				title.setText(showMessageList.get(i).content.toString());
				linearLayout.addView(item, linearParams);

				applyTagIcon(tagIconView, showMessageList.get(i).tagIcon,
						title, showMessageList.get(i).type);
			}

			if (showMessageList.get(i).link != null) {
				// Each listener captures the link value when it is created. The field therefore
				// ends up holding only the last linked row's link.
				pendingLink = showMessageList.get(i).link;
				item.setOnClickListener(new LinkClickListener(this, pendingLink));
			}
		}
	}

	/**
	 * The first load uses cached messages for this player and guild, and asks the server only if
	 * none are cached. Later loads always ask the server. Type 3840 and code 0 send no cursor;
	 * other modes send the first item's createdTime, so they need at least one item.
	 */
	private List<GuildNewsDto> loadMessages(ServerRequest params) {
		if (firstLoad) {
			messages = this.messageStore.getGuildMessages(
					PlayerInstance.getInstance().id, guildId);
			if (messages.size() == 0) {
				messages = CityConfig.getGuildNews().getNews(
						guildId,
						null,
						params.code == 0 ? null : Long
								.toString(getItems().get(0).createdTime));
			}
		} else {
			messages = CityConfig.getGuildNews().getNews(
					guildId,
					null,
					params.requestId == 3840 ? null : (params.code == 0 ? null
							: Long.toString(getItems().get(0).createdTime)));
		}

		// latestMessage is taken before reversing, so it is the list's original first entry. After
		// the reverse it becomes the last row.
		if (messages != null && messages.size() > 0) {
			latestMessage = messages.get(0);
		}

		Collections.reverse(messages);

		return messages;
	}

	@Override
	protected final PageResult buildFirstPage(ServerRequest params) {
		// Turns off the always-scroll transcript mode that onCreate set, so building the first
		// page does not force the list to the bottom.
		getListViewTyped().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		return new PageResult(loadMessages(params));
	}

	@Override
	protected final PageResult buildRefreshPage(ServerRequest params) {
		return new PageResult(loadMessages(params));
	}

	@Override
	protected PageResult buildPage(ServerRequest params) {
		return new PageResult(loadMessages(params));
	}

	protected final String getSubtitle() {
		return null;
	}

	@Override
	protected final BaseAdapter createAdapter() {
		// The adapter receives screenWidth, which onCreate has already measured.
		return new GuildNewsAdapter(this, getItems(), screenWidth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_common:
			// packageName and downloadUrl come from the last onRequestEnd. The button is only
			// visible when both are non-empty, and downloadUrl fills both URL arguments.
			Utility.launchApp(this, null, packageName, downloadUrl, downloadUrl);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Width is measured before super.onCreate, so anything the base class builds during that
		// call already sees it.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		// The base-class paging flags are set before super.onCreate, so they are in place when it
		// runs.
		setAutoRefresh(false);
		setLoadPrevEnabled(true);
		setLoadNextEnabled(true);
		super.onCreate(savedInstanceState);

		// guildId is read after super.onCreate and is used by onRequest and loadMessages for every
		// request.
		guildId = getIntent().getStringExtra("_id");

		actionButton = (Button) findViewById(R.id.bt_common);
		actionButton.setOnClickListener(this);

		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);
		detailView = (TextView) findViewById(R.id.game_detail);
		imageGallery = (Gallery) findViewById(R.id.game_images);

		firstImageView = (ImageView) findViewById(R.id.show_img1);
		secondImageView = (ImageView) findViewById(R.id.show_img2);
		firstTitleView = (TextView) findViewById(R.id.show_title1);
		secondTitleView = (TextView) findViewById(R.id.show_title2);

		infoView = findViewById(R.id.info);

		seeAllButton = (Button) findViewById(R.id.see_all);
		timeView = (TextView) findViewById(R.id.time);
		itemLayout = (LinearLayout) findViewById(R.id.item_layout);
		adImageView = (ImageView) findViewById(R.id.iv_ads);
		adCloseView = (ImageView) findViewById(R.id.btn_close_iv_ads);

		removeFooter();
		getListViewTyped().setDivider(null);
		getListViewTyped().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		// loadMessages reads this store on the first load, and onDestroy closes it.
		messageStore = new GuildMessageCache(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		messageStore.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ListView listView = getListViewTyped();
		if (listView != null) {
			// Indexes children by count minus lastCount, the same value used as the restore
			// position. The bounds check and the null check leave savedTop unchanged when no such
			// child exists.
			int childIndex = listView.getCount() - lastCount;
			if (childIndex >= 0 && childIndex < listView.getCount()) {
				View firstChild = listView.getChildAt(childIndex);
				if (firstChild != null) {
					savedTop = firstChild.getTop();
				}
			}
		}

		return super.onTouchEvent(event);
	}

	ImageView adImageView;
	ImageView adCloseView;
}
