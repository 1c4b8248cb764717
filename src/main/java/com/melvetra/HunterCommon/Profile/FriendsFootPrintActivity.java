/*
 * Lists a friend's footprints page by page from a FootprintCache, with a header showing the
 * friend's background, avatar and nickname. Intent extras supply the friend id, name and image
 * URLs. buildPage queries the cache using the last loaded item's number as the cursor. On the
 * first page only, it may fetch the player and add a placeholder record. onRequestEnd then
 * refreshes the header and shows the no-data warning when only that placeholder is present;
 * firstLoad ties these steps together.
 */
package com.melvetra.HunterCommon.Profile;

import General.View.RectImageView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.PersonFootPrintListAdapter;
import com.melvetra.HunterCommon.cache.FootprintCache;
import com.melvetra.HunterCommon.enums.PageTarget;

import java.util.List;

import th.ellazo.service2.dto.FootprintDto;
import th.ellazo.service2.dto.PlayerDto;

public class FriendsFootPrintActivity extends
		RequestListActivity<FootprintDto> implements View.OnClickListener {

	/**
	 * Type passed to FootprintCache; the cache is closed in onDestroy.
	 */
	private static final int FOOTPRINT_TYPE = 1;
	private LayoutInflater inflater;
	private View headerView;
	private TextView warningText;
	private FootprintCache loader;
	private PlayerDto player;

	private ImageView profileBgImage = null;
	private ImageView shadowBgImage = null;
	private Button rightButton;
	private Button leftButton;
	private TextView titleText;
	/**
	 * True until the first buildPage call; it gates the player fetch and the placeholder record.
	 */
	protected boolean firstLoad = true;
	private RectImageView photoImage = null;
	private TextView nicknameText = null;
	private String friendId = null;
	private String friendName = null;
	private String bgImageUrl = null;
	private String avatarUrl = null;

	private final String BG_IMG_KEY = "_bgimg";
	private final String AVATAR_KEY = "_avater";
	private final String NAME_KEY = "_name";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Image URLs arrive under the _bgimg and _avater keys; either may be null.
		friendId = getIntent().getStringExtra("_id");
		friendName = getIntent().getStringExtra("_name");
		bgImageUrl = getIntent().getStringExtra(BG_IMG_KEY);
		avatarUrl = getIntent().getStringExtra(AVATAR_KEY);
		loader = new FootprintCache(FriendsFootPrintActivity.this,
				FOOTPRINT_TYPE);
	}

	@Override
	protected void onListInit() {
		// The header is inflated without a parent and added to the list, and it holds the no-data
		// warning text.
		inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		headerView = inflater.inflate(R.layout.person_foot_headview_image,
				null);
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.title_massage);
		if (getIntent().getStringExtra("title") != null) {
			titleText.setText(getIntent().getStringExtra("title"));
		} else {
			titleText.setText(getViewName());
		}
		leftButton.setOnClickListener(new FriendsFootPrintCloseListener(this));
		warningText = (TextView) headerView.findViewById(R.id.warning_info);
		warningText.setText(R.string.friends_foot_no_data);
		getListViewTyped().addHeaderView(headerView);

	}

	@Override
	protected String getListKey() {
		return "name";
	}

	@Override
	protected String getViewType() {
		return PageTarget.friendFootPrintDetail.name();
	}

	@Override
	protected String getViewName() {
		return getResources().getString(R.string.friend_track);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		loader.close();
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
		return new PersonFootPrintListAdapter(FriendsFootPrintActivity.this,
				getItems());
	}

	/**
	 * request.code is used as the count of items already loaded. Zero or less returns null to
	 * start from the beginning; otherwise it returns the number of the last loaded item, so code
	 * 20 returns items[19].number.
	 */
	public String getLastNumber(ServerRequest request) {
		if (request.code <= 0) {
			return null;
		} else {
			return getItems().get(request.code - 1).number;
		}

	}

	@Override
	protected RequestAbsListActivity<FootprintDto>.PageResult buildPage(
			ServerRequest request) {
		// Runs with the cursor from getLastNumber; the returned records list is also the one the
		// placeholder is added to.
		List<FootprintDto> records = loader.queryFootprints(
				friendId, getLastNumber(request)).records;
		// Without a background URL in the intent, the first page fetches the friend's PlayerDto so
		// initFooter can use its background image.
		if (firstLoad && TextUtils.isEmpty(bgImageUrl)) {
			player = ServerErrorHandler.getPlayerWs().getPlayer(friendId);
		}
		// The placeholder is added only for request ids 3844, 3841 and 3840; other ids return the
		// empty list unchanged.
		if (firstLoad && records.size() == 0) {
			// 没有足迹时加入一条 userId 为空的占位记录
			FootprintDto.Builder builder = new FootprintDto.Builder();
			FootprintDto userIdNull = new FootprintDto(builder);
			userIdNull.userId = null;
			if (request.requestId == 3844) {
				records.add(userIdNull);
			} else if (request.requestId == 3841 && firstLoad) {
				records.add(userIdNull);
			} else if (request.requestId == 3840 && firstLoad) {
				records.add(userIdNull);
			}
		}
		// Cleared after any first page, so later pages never add a placeholder or fetch the
		// player.
		firstLoad = false;
		return new PageResult(records);

	}

	@Override
	protected RequestAbsListActivity<FootprintDto>.PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	protected RequestAbsListActivity<FootprintDto>.PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.friends_foot_no_data;
	}

	/**
	 * A fetched player's background replaces the intent URL, even when the player's value is null.
	 * A present background also shows the shadow and gives the list an opaque background.
	 */
	private void initFooter() {

		photoImage = (RectImageView) findViewById(R.id.photo);
		profileBgImage = (ImageView) findViewById(R.id.profile_bg);
		nicknameText = (TextView) findViewById(R.id.nickname);
		shadowBgImage = (ImageView) findViewById(R.id.shadow_bg);
		if (player != null) {
			bgImageUrl = player.user.bgImage;
		}
		if (avatarUrl != null) {
			bindImage(photoImage, avatarUrl);
		} else {
			photoImage.setImageResource(R.drawable.person_icon);// icon
			photoImage.setBackgroundResource(0);
		}
		if (bgImageUrl != null) {

			bindImage(profileBgImage, bgImageUrl);
			shadowBgImage.setVisibility(View.VISIBLE);
			findViewById(R.id.list).setBackgroundResource(R.drawable.foot_print_bg);// 不透明

		} else {
			profileBgImage.setImageResource(R.drawable.profile_main_bg);
			shadowBgImage.setVisibility(View.GONE);// 不显示
		}
		nicknameText.setText(friendName);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);
		initFooter();

		// A single item with a null userId is the placeholder from buildPage, so the warning
		// shows; real records hide it.
		if (getItems().size() == 1 && getItems().get(0).userId == null) {
			warningText.setVisibility(View.VISIBLE);
		} else {
			warningText.setVisibility(View.GONE);
		}

		// Returns true regardless of what the base class returned.
		return true;
	}

	@Override
	public void onClick(View v) {

	}

}
