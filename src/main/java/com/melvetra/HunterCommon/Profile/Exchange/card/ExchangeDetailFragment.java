/*
 * Shows the details of one item and lets the user use, delete, send or exchange it, depending on
 * the type code passed in `newInstance`. On view creation it queues a detail load.
 * `executeRequest` fetches the item into the shared `item` field, and `handleRequestEnd` renders
 * it, picking a layout and actions by `curType`. Later button presses queue use, delete or
 * exchange requests and keep the shown count in step with `item.count`. The click and result
 * handlers read `item`, so they depend on the load having finished first.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.ProfileMain;
import com.melvetra.HunterCommon.QR.QrCodeUtil;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.EraserLotteryActivity;
import com.melvetra.HunterCommon.Treasure.SendTreasureActivity;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.PlayerBagWs;
import th.ellazo.service2.dto.ConditionsDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.ItemLinkDto;

public class ExchangeDetailFragment extends BaseRequestFragment implements View.OnClickListener {
	/**
	 * Request ids passed to `sendRequest` and switched on in `executeRequest` and
	 * `handleRequestEnd`; each id must be handled in both.
	 */
	private static final int REQUEST_LOAD_DETAIL = 0;

	View rootView;

	TextView countdownView;
	ImageView itemIcon;
	NotFlickerWebView contentView;
	Button actionButton;
	Button deleteButton;
	Button sendButton;
	TextView itemNumView;
	ImageView bindedIcon;
	ImageView typeIcon;
	TextView itemNameView;
	TextView validTimeView;
	TextView validTitleView;
	ImageView upIconView;
	ImageView downIconView;
	ImageView bgIconView;
	ImageView qrImageView;
	ImageView qrBgView;

	LinearLayout exchangeItemsLayout;
	View exchangeLine;

	FragmentActivity activity; // 所在的Activity

	/**
	 * Both are milliseconds: `startCountdown` subtracts `serverTime` from `onShelfTime` to get the
	 * countdown length.
	 */
	long onShelfTime, serverTime;

	/**
	 * Replaced on every `startCountdown` and cancelled in `onDestroy`, so its ticks stop touching
	 * views once the fragment is gone.
	 */
	private ExchangeCountdownTimer countdownTimer;
	private final int defaultType = 1;
	/**
	 * Read during the detail load and later handed to the scratch-card activity as its share flag.
	 */
	private boolean weiboShareEnabled = false;

	String itemId; // 物品id

	/**
	 * Filled by the detail load and read by nearly every handler afterwards; its `count` is
	 * decremented locally after use, send and exchange instead of being reloaded.
	 */
	ItemDto item = null; // 物品详情
	private static final int REQUEST_USE_ITEM = 2;
	private static final int REQUEST_DELETE_ITEM = 3;
	private static final int REQUEST_EXCHANGE_ITEM = 4;
	public static final String canUseForMeKey = "_canUseForMe";
	public static final String canUseForOtherKey = "_canUseForOther";
	/**
	 * String resources for the label and unit around the count, chosen by the load branch and
	 * reused each time the count text is rebuilt.
	 */
	private int countLabelRes = 0, unitRes = 0;

	/**
	 * Scratch-card image URLs remembered at load time so the use-item handler can pass them to the
	 * lottery activity.
	 */
	public String upIcon = null, downIcon = null, usedBgIcon = null;
	private int curType = 0;

	private static final String TAG = "TestFragment";
	/**
	 * Built while the detail loads and picked up, then cleared, when the result is rendered.
	 */
	Bitmap qrBitmap = null;

	/**
	 * Packs the item id, type code and scanner flag into the arguments bundle; `onCreate` reads
	 * them back under the same keys.
	 */
	static ExchangeDetailFragment newInstance(String id, int curType, boolean isScanner) {
		ExchangeDetailFragment f = new ExchangeDetailFragment();

		Bundle args = new Bundle();
		args.putString("", id);
		args.putInt("curType", curType);
		args.putBoolean("isScanner", isScanner);
		f.setArguments(args);
		return f;
	}

	boolean scanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "TestFragment-----onCreate");
		Bundle data = getArguments();
		// Without arguments the fragment falls back to id "0", type 0 and non-scanner mode; type 0
		// matches no load branch, so nothing is fetched.
		itemId = data != null ? data.getString("") : "0";
		curType = data != null ? data.getInt("curType") : 0;
		scanner = data != null ? data.getBoolean("isScanner", false) : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "TestFragment-----onCreateView" + itemId);

		View view = inflater.inflate(R.layout.exchange_detail, container, false);
		activity = this.getActivity();
		bindViews(view);
		// Queues the detail load as soon as the views exist, because `handleRequestEnd` writes
		// straight into the views bound above.
		sendRequest(0, REQUEST_LOAD_DETAIL);
		return view;
	}

	public void showProgress() {
		// Queues the same detail load again, so the views are refilled from fresh server data.
		sendRequest(0, REQUEST_LOAD_DETAIL);
	}

	private void bindViews(View rootView) {
		this.rootView = rootView.findViewById(R.id.sv_root);

		countdownView = (TextView) rootView.findViewById(R.id.tv_countdown_timer);

		itemIcon = (ImageView) rootView.findViewById(R.id.item_icon);

		contentView = (NotFlickerWebView) rootView.findViewById(R.id.wv_content);
		contentView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		actionButton = (Button) rootView.findViewById(R.id.btn_item_action);
		actionButton.setOnClickListener(this);

		deleteButton = (Button) rootView.findViewById(R.id.btn_treasure_delete);
		deleteButton.setOnClickListener(this);
		sendButton = (Button) rootView.findViewById(R.id.btn_treasure_send);
		sendButton.setOnClickListener(this);

		itemNumView = (TextView) rootView.findViewById(R.id.tv_item_num);
		itemNumView.setTextSize(16);
		// In scanner mode the count line stays hidden even though it is still filled in later.
		if (scanner)
			itemNumView.setVisibility(View.GONE);
		bindedIcon = (ImageView) rootView.findViewById(R.id.iv_item_binded);
		typeIcon = (ImageView) rootView.findViewById(R.id.iv_item_type);

		itemNameView = (TextView) rootView.findViewById(R.id.tv_item_name);
		Utility.makeTextBold(itemNameView);
		validTimeView = (TextView) rootView.findViewById(R.id.tv_item_valid_time);

		validTitleView = (TextView) rootView.findViewById(R.id.tv_item_valid_title);
		Utility.makeTextBold(validTitleView);

		upIconView = (ImageView) rootView.findViewById(R.id.upIconCache);
		downIconView = (ImageView) rootView.findViewById(R.id.downIconCache);
		bgIconView = (ImageView) rootView.findViewById(R.id.bgIconCache);

		qrImageView = (ImageView) rootView.findViewById(R.id.qr_image);
		qrBgView = (ImageView) rootView.findViewById(R.id.qr_image_bg);

		exchangeItemsLayout = (LinearLayout) rootView.findViewById(R.id.l_exchange_item);
		exchangeLine = rootView.findViewById(R.id.tv_exchange_item_line);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// The web view is hidden and then destroyed so it releases its resources together with the
		// fragment.
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
			contentView.destroy();
		}
		Log.d(TAG, "TestFragment-----onDestroy");
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1, boolean arg2) {
	}

	@Override
	protected View createContentView() {
		return null;
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected boolean executeRequest(ServerRequest request) {
		switch (request.requestId) {
			case REQUEST_LOAD_DETAIL:
				// Captures the server clock once per load so the exchange countdown is measured
				// against server time rather than the device clock.
				serverTime = th.ellazo.ApiConfig.getServerDate().getTime();
				// Types 4, 5, 6 and 23 load through the player bag service; types 12, 13 and 19
				// load through the exchange API. Any other type leaves `item` unchanged.
				switch (curType) {
					case 4:
					case 5:
					case 6:
					case 23:
					{
						weiboShareEnabled = HunterServerSetting.getInstance().getSystem().getThirdApiSetting().isWeiboShareEnabled();
						item = ServerErrorHandler.getPlayerBagWs().getItemDetail(itemId);

						// 如果是优惠券, 获取二维码图片
						if (item.itemType.equals("Coupon")) {
							try {
								// Coupons carry a code that is rendered as a 300-pixel QR bitmap;
								// if encoding throws, the bitmap stays as it was.
								qrBitmap = QrCodeUtil.createQrBitmap(item.code, 300);
							} catch (com.google.zxing.WriterException e) {
								e.printStackTrace();
							}
						} else {
							qrBitmap = null;
						}
					}
						break;
					case 12:
					case 13:
					case 19: {
						item = ServerErrorHandler.getExchangeApi().getExchangeItem(itemId, null, AppBasic.channelName);
					}
						break;
				}
				break;
			case REQUEST_USE_ITEM:
				// The use result is stored on the request so `handleRequestEnd` can check it and
				// read its client effect.
				request.result = ServerErrorHandler.getPlayerBagWs().useItem(itemId, (String) null);
				break;
			case REQUEST_DELETE_ITEM:
				ServerErrorHandler.getPlayerBagWs().deleteItems(new String[]{itemId});
				break;
			case REQUEST_EXCHANGE_ITEM:
				// The quantity to exchange travels in `request.result` when the request is queued
				// and is parsed back to an int here before the result slot is overwritten with the
				// server reply.
				request.result = ServerErrorHandler.getExchangeApi().submitExchange(itemId, Integer.parseInt(String.valueOf(request.result)), null,
						AppBasic.channelName);
				break;
		}
		// Always reports the request as handled; failures reach `handleRequestEnd` through its
		// exception argument.
		return true;
	}

	@Override
	protected boolean handleRequestEnd(ServerRequest request, Exception exception) {
		switch (request.requestId) {
			case REQUEST_LOAD_DETAIL:
				// A failed or unmatched load leaves `item` null, and the whole rendering block is
				// then skipped.
				if (item != null) {
					// Keeps the loaded stock in `maxCount` alongside the shown count.
					maxCount = item.count;
					itemNameView.setText(item.name);
					loadImage(itemIcon, item.iconForTopBg);
					showDescription(item.description);
					switch (curType) {
						case 4:
						case 5:
						case 6:
						case 23:
							deleteButton.setVisibility(View.VISIBLE);
							sendButton.setVisibility(View.VISIBLE);
							countLabelRes = R.string.treasure_own;
							unitRes = R.string.treasure_unit;
							actionButton.setText(item.useOperation.text);
							if (qrBitmap != null) {
								qrBgView.setVisibility(View.VISIBLE);
								qrImageView.setVisibility(View.VISIBLE);
								qrImageView.setImageBitmap(qrBitmap);
								// Clearing the field after display means a later reload must build
								// the bitmap again.
								qrBitmap = null;
							}
							// Scratch-card icons are loaded into their image views and remembered
							// only when non-empty, so earlier values persist if a field comes back
							// blank.
							if (item.scratchCard != null) {
								if (item.scratchCard.upIcon != null && !item.scratchCard.upIcon.equals("")) {
									loadImage(upIconView, item.scratchCard.upIcon);
									upIcon = item.scratchCard.upIcon;
								}
								if (item.scratchCard.downIcon != null && !item.scratchCard.downIcon.equals("")) {
									loadImage(downIconView, item.scratchCard.downIcon);
									downIcon = item.scratchCard.downIcon;
								}
								if (item.iconForUsedBg != null && !item.iconForUsedBg.equals("")) {
									loadImage(bgIconView, item.iconForUsedBg);
									usedBgIcon = item.iconForUsedBg;
								}
							}
							// Soulbound items show the bound badge and cannot be sent, so the send
							// button is hidden.
							if (item.soulbound) {
								bindedIcon.setVisibility(View.VISIBLE);
								sendButton.setVisibility(View.GONE);
							} else {
								bindedIcon.setVisibility(View.GONE);
								sendButton.setVisibility(View.VISIBLE);
							}
							// Only treasures keep the action button; coupons and task tools hide
							// it and just show their type icon.
							if (item.itemType.equals("Treasure")) {
								typeIcon.setImageResource(R.drawable.item_treasure_icon1);
								actionButton.setVisibility(View.VISIBLE);
							} else if (item.itemType.equals("Coupon")) {
								typeIcon.setImageResource(R.drawable.item_coupon_icon1);
								actionButton.setVisibility(View.GONE);
							} else if (item.itemType.equals("TaskTool")) {
								typeIcon.setImageResource(R.drawable.item_tool_icon1);
								actionButton.setVisibility(View.GONE);
							}
							actionButton.setEnabled(true);
							actionButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
							actionButton.setPadding(Utility.dpToPx(activity, 10), 0, Utility.dpToPx(activity, 10), 0);
							break;
						case 12:
						case 13:
						case 19:
							countLabelRes = R.string.treasure_left;
							unitRes = R.string.treasure_unit;
							// Exchange types always label the button with the exchange text
							// instead of the server-provided use text.
							actionButton.setText(R.string.new_exchange_text);

							// Starts the on-shelf countdown and draws the cost row; both rely on
							// `serverTime` captured in this same load.
							startCountdown(item);
							showExchangeConditions(item);

							if (item.itemType.equals("Treasure")) {
								typeIcon.setImageResource(R.drawable.item_treasure_icon1);
							} else if (item.itemType.equals("Coupon")) {
								typeIcon.setImageResource(R.drawable.item_coupon_icon1);
							} else if (item.itemType.equals("TaskTool")) {
								typeIcon.setImageResource(R.drawable.item_tool_icon1);
							}
							break;
						default:
							break;
					}
					// Rebuilds the count line from whichever label and unit the branch above
					// chose; on the default branch both are still 0 from the field defaults.
					itemNumView.setText(buildCountText(countLabelRes, unitRes, Integer.toString(item.count)));
					showValidPeriod(item);
					contentView.setFocusable(false);
					// Resetting the layout params to match-parent width and wrap-content height
					// lets the web view's height follow its loaded description.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					contentView.setLayoutParams(params);
				}
				break;
			// After a delete the profile side panel is told to refresh and the hosting activity
			// closes, since the item no longer exists.
			case REQUEST_DELETE_ITEM:
				ProfileMain.sendRefreshLeftFrame(activity);
				activity.finish();
				break;
			case REQUEST_EXCHANGE_ITEM:
				if (exception == null && request.result != null) {
					// The quantity is reread from the dialog input; the 8-digit length filter
					// keeps it within int range, so `parseInt` does not overflow.
					int temp = Integer.parseInt(numberInput.getText().toString());
					item.count = item.count - temp;
					InfoDto info = (InfoDto) request.result;

					// Success dialog: OK is wired to `SendAndFinishListener` and the second
					// button, labelled open-my-bag, to `RefreshAndFinishListener`.
					DialogHelper.showCustomButtonsDialog(activity, getResources().getString(R.string.exchange_succeeded), info.info,
							getResources().getString(android.R.string.ok), new SendAndFinishListener(this),
							getResources().getString(R.string.open_my_bag), new RefreshAndFinishListener(this),
							getResources().getDrawable(android.R.drawable.ic_dialog_info));

					ProfileMain.sendRefreshLeftFrame(activity);
				}
				break;
			case REQUEST_USE_ITEM:
				int nTitleId = R.string.use_info_title_success;
				// A failed use breaks out of the switch and falls through to the base handler at
				// the end with the exception.
				if (exception != null || request.result == null) {
					break;
				}
				super.handleRequestEnd(request, exception);
				// One use consumes one unit; the bag screen is notified by a broadcast whose
				// action is the bag activity's class name.
				item.count--;
				Intent intent1 = new Intent();
				intent1.setAction(BagMainActivity.class.getName());
				intent1.putExtra("needRefresh", true);
				activity.sendBroadcast(intent1);

				itemNumView.setText(buildCountText(countLabelRes, unitRes, Integer.toString(item.count)));
				PlayerBagWs.UseItemResultDto result = (PlayerBagWs.UseItemResultDto) request.result;

				// The client effect decides what follows: no link and no scratch card shows an
				// info dialog, a link is opened, and a scratch card opens the lottery screen.
				if (result.clientEffect.linkUrl == null && result.clientEffect.scratchCard == null) { // 链接和刮刮卡都为空
					DialogHelper.showResIdMessage(activity, nTitleId, result.info, new FinishOnCancelListener(this));
				} else if (result.clientEffect.linkUrl != null) { // 链接不为空
					String url = result.clientEffect.linkUrl.url;
					HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(url);
					// URLs that `getInnerParams` can parse are handled in-app by
					// `handleInnerCall`; any other URL opens in `LinkDetailActivity`.
					if (params != null) {
						WebViewEnhancedClient.handleInnerCall(activity, params, url);
					} else {
						Intent intent = new Intent(activity, LinkDetailActivity.class);
						intent.putExtra("URL", url);
						startActivity(intent);
					}

					// The screen closes when the last unit was used or in scanner mode; otherwise
					// it stays open with the reduced count.
					if (item.count == 0) {
						activity.finish();
					} else {
						if (scanner) {
							activity.finish();
						}
					}
				} else if (result.clientEffect.scratchCard != null) { // 刮刮卡
					Intent intent = new Intent(activity, EraserLotteryActivity.class);
					List<ItemLinkDto> items = result.itemEffects;
					ItemLinkDto itemLinkDto = null;
					// Stops at the first linked item with a positive count; if none is positive,
					// the last entry visited is kept, and an empty list leaves it null.
					for (int i = 0; i < items.size(); i++) {
						itemLinkDto = items.get(i);
						if (itemLinkDto.count > 0) {
							break;
						}
					}
					String strInfo = result.info;
					String strGift = null;
					if (itemLinkDto != null) {
						strGift = itemLinkDto.itemSpec.iconForList;
					}
					String strAwardName = item.name;
					String iconForDetail = item.iconForDetail;
					// The award id and title are attached only when the result lists at least one
					// awarded item; only the first award is used.
					if (result.itemAwards.size() != 0) {

						intent.putExtra(EraserLotteryActivity.EXTRA_ID, result.itemAwards.get(0).item.id);
						intent.putExtra("_item_title", result.itemAwards.get(0).item.name);
					}
					intent.putExtra("_award_title", strAwardName);
					intent.putExtra("_item_Icon", iconForDetail);
					intent.putExtra("_info", strInfo);
					intent.putExtra("_iconForList", strGift);
					intent.putExtra("_soulbound", item.soulbound);
					intent.putExtra("_bindType", item.itemSpec.bindType);
					intent.putExtra("_showshare", weiboShareEnabled);
					intent.putExtra("_shareInfo", result.clientEffect.scratchCard.shareInfo);
					intent.putExtra("_backgroupIcon", result.clientEffect.scratchCard.icon);
					intent.putExtra("_upiconcache", upIcon);
					intent.putExtra("_downiconcache", downIcon);
					intent.putExtra("_bgiconcache", usedBgIcon);
					intent.putExtra("isScanner", scanner);
					// The lottery is started for result 22, but the hosting activity finishes
					// right away, so this fragment does not stay around to read that result.
					startActivityForResult(intent, 22);
					activity.finish();
				}
				// Every successful use, whatever its effect, ends by refreshing the profile side
				// panel.
				ProfileMain.sendRefreshLeftFrame(activity);

				return true;
		}
		super.handleRequestEnd(request, exception);
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_item_action) { // 使用、兑换
			// For owned-item types the use flags choose the path: anything usable on others opens
			// the send screen and closes this one, use-for-me only queues a use request, and
			// neither does nothing.
			switch (curType) {
				case 4:
				case 5:
				case 6:
				case 23:
					if (item.useOperation.canUseForMe) {
						if (item.useOperation.canUseForOther) {
							Log.i("", "");
							Intent intent = new Intent(activity, SendTreasureActivity.class);
							intent.putExtra(canUseForMeKey, item.useOperation.canUseForMe);
							intent.putExtra(canUseForOtherKey, item.useOperation.canUseForOther);
							intent.putExtra(SendTreasureActivity.EXTRA_ID, itemId);
							startActivity(intent);
							activity.finish();
						} else {
							Log.i("", "");
							sendRequest(0, REQUEST_USE_ITEM);
						}
					} else {
						if (item.useOperation.canUseForOther) {
							Log.i("", "");
							Intent intent = new Intent(activity, SendTreasureActivity.class);
							intent.putExtra(canUseForMeKey, item.useOperation.canUseForMe);
							intent.putExtra(canUseForOtherKey, item.useOperation.canUseForOther);
							intent.putExtra(SendTreasureActivity.EXTRA_ID, itemId);
							startActivity(intent);
							activity.finish();
						}
					}
					break;
				case 12:
				case 13:
				// Exchange types first ask for a quantity through the input dialog; the exchange
				// request follows from its confirm listener.
				case 19:
					dismissProgress();
					break;
				default:
					break;
			}
		} else if (id == R.id.btn_treasure_delete) { // 删除
			// Deletion waits behind a confirmation dialog whose positive button runs
			// `ExchangeRequestListener`.
			DialogHelper.showResourceTwoButtons(activity, R.string.server_request_title, R.string.delete_treasure_query,
					new ExchangeRequestListener(this), null);
		} else if (id == R.id.btn_treasure_send) { // 赠送
			Intent intent = new Intent();
			intent.putExtra("_max", item.count);
			intent.putExtra("_icon", item.iconForList);
			intent.putExtra("_name", item.name);
			intent.putExtra("_type", item.itemType);
			intent.putExtra(SendTreasureActivity.EXTRA_ID, item.id);
			intent.setClass(activity, SendTreasureActivity.class);
			// Request code 1 routes the send screen's reply to the first case of
			// `onActivityResult`, which subtracts the amount sent.
			startActivityForResult(intent, 1);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						ProfileMain.sendRefreshLeftFrame(activity);
						int sendnum = data.getIntExtra("num", 0);
						// Subtracts the amount sent from the local count, for example 5 owned
						// minus 2 sent leaves 3 shown, while sending all 5 closes the screen.
						item.count = item.count - sendnum;
						if (item.count <= 0) {
							activity.finish();
						} else {
							itemNumView.setText(buildCountText(countLabelRes, unitRes, Integer.toString(item.count)));
						}
						break;
					}
				}
			}
			// 未成功返回时交给父类处理
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	// html文本说明
	private void showDescription(String strInfo) {
		contentView.setBackgroundColor(Color.TRANSPARENT);
		// The description is wrapped in a gray font tag and loaded as HTML over a transparent
		// background, so it blends into the page.
		String text = "<font color='" + "#808080" + "'>" + strInfo + "</font>";

		contentView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		contentView.setWebViewClient(new ExchangeWebViewClient(this));
	}

	// 兑换条件
	private void showExchangeConditions(ItemDto item) {
		LinearLayout tempLayout = new LinearLayout(activity);
		tempLayout.setOrientation(LinearLayout.VERTICAL);
		// Conditions are built into a fresh vertical layout and then swapped in below, so a reload
		// replaces the old row instead of stacking a second one.
		showConditions(activity, tempLayout, item.exchangeConditions.costItems, item.exchangeConditions.costStamina,
				item.exchangeConditions.costGold,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		exchangeItemsLayout.setOrientation(LinearLayout.VERTICAL);
		exchangeItemsLayout.removeAllViews();
		exchangeItemsLayout.addView(tempLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// 有效时间
	private void showValidPeriod(ItemDto item) {
		String startDate = "";
		String endDate = "";
		// The date pattern comes from a string resource, so its format can differ by locale.
		SimpleDateFormat timeFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
		if (item.validPeriod.start != null) {
			startDate = timeFormat.format(new Date(item.validPeriod.start));
		}
		if (item.validPeriod.end != null) {
			endDate = timeFormat.format(new Date(item.validPeriod.end));
		}
		validTimeView.setText(startDate + " " + getResources().getString(R.string.to) + " " + endDate);
		validTimeView.setTextAppearance(activity, R.color.list_item_num);
		// With neither bound set, both the dates and their title are hidden; with only one bound,
		// that side is blank around the "to" text.
		if (startDate.equals("") && endDate.equals("")) {
			validTimeView.setVisibility(View.GONE);
			validTitleView.setVisibility(View.GONE);
		} else {
			validTimeView.setVisibility(View.VISIBLE);
			validTitleView.setVisibility(View.VISIBLE);
		}
	}

	// 兑换倒计时
	private void startCountdown(ItemDto _item) {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		// Without an on-shelf time the countdown text is hidden, but a timer is still started from
		// the current value of `onShelfTime`.
		if (_item.onShelfTime != null) {
			onShelfTime = _item.onShelfTime;
			countdownView.setVisibility(View.VISIBLE);
		} else {
			countdownView.setVisibility(View.GONE);
		}
		// Counts down from on-shelf time minus server time and ticks every 1000 ms.
		countdownTimer = new ExchangeCountdownTimer(onShelfTime - serverTime, 1000);
		countdownTimer.start();
	}

	class ExchangeCountdownTimer extends CountDownTimer {
		public ExchangeCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 在结束后调用
			countdownView.setVisibility(View.GONE);
			actionButton.setEnabled(true);
			actionButton.setBackgroundResource(R.drawable.btn_item_exchange_action_selector);
			actionButton.setPadding(Utility.dpToPx(activity, 10), 0, Utility.dpToPx(activity, 10), 0);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 在每次间隔时调
			countdownView.setText(formatCountdown(millisUntilFinished));
		}
	}

	/**
	 * Splits the remaining time into hours, minutes and seconds. For example, 3,725,000 ms is 3725
	 * s, giving 1 hour, 2 minutes and 5 seconds. A zero hour or minute keeps its label but drops
	 * the number, while seconds always show their number.
	 */
	private SpannableStringBuilder formatCountdown(long millisUntilFinished) {
		SpannableStringBuilder builder = new SpannableStringBuilder();

		Resources res = activity.getResources();
		long timeInSeconds = millisUntilFinished / 1000;
		String hours = Long.toString(timeInSeconds / 3600);
		String minutes = Long.toString((timeInSeconds % 3600) / 60);
		String seconds = Long.toString(timeInSeconds % 60);

		appendCountSegment(builder, "", res.getString(R.string.exchange_count_down));

		if (hours.equals("0")) {
			appendCountSegment(builder, "", res.getString(R.string.date_hour));
		} else {
			appendCountSegment(builder, hours, res.getString(R.string.date_hour));
		}

		if (minutes.equals("0")) {
			appendCountSegment(builder, "", res.getString(R.string.info_date_minute));
		} else {
			appendCountSegment(builder, " " + minutes, res.getString(R.string.info_date_minute));
		}

		appendCountSegment(builder, " " + seconds, res.getString(R.string.date_seconds));

		return builder;
	}

	/**
	 * Appends a number styled with `countdown_style`, then a space, then a label styled with
	 * `countdown_label_style`; each span covers only the text added by that call.
	 */
	private void appendCountSegment(SpannableStringBuilder builder, String count, String label) {
		int start = builder.length();
		builder.append(count);
		builder.setSpan(new TextAppearanceSpan(activity, R.style.countdown_style), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(' ');
		start = builder.length();
		builder.append(label);
		builder.setSpan(new TextAppearanceSpan(activity, R.style.countdown_label_style), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/*
	 * 显示兑换条件
	 */
	private void showConditions(Context context, ViewGroup parent, List<ConditionsDto.ItemConditionDto> itemConditions,
			ConditionsDto.ValueConditionDto strength, ConditionsDto.ValueConditionDto money, ViewGroup.LayoutParams params) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int count = 0;

		// The separator line shows only when there is at least one cost: item costs, a stamina
		// cost or a gold cost.
		if ((itemConditions == null || itemConditions.size() == 0) && strength == null && money == null) {
			exchangeLine.setVisibility(View.GONE);
		} else {
			exchangeLine.setVisibility(View.VISIBLE);

			HorizontalScrollView scrollView = new HorizontalScrollView(context);
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);

			if (itemConditions != null) {
				// Each required item gets a cell with its expected amount and icon; tapping the
				// icon runs a listener built from that condition entry.
				for (ConditionsDto.ItemConditionDto entry : itemConditions) { // 显示物品
					View view = inflater.inflate(R.layout.treasureinfo_exchange_items, null);
					TextView title = (TextView) view.findViewById(R.id.image_title);
					ImageView image = (ImageView) view.findViewById(R.id.imageView_ItemImage);
					title.setText(Integer.toString(entry.expected));
					if (entry.itemSpec.iconForList != null) {
						loadImage(image, entry.itemSpec.iconForList);
					}

					image.setOnClickListener(new AwardGroupOpenListener(this, entry));

					// Each cell shows the completion mark only when its condition is already
					// reached.
					if (entry.reached) {
						view.findViewById(R.id.item_complete).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.item_complete).setVisibility(View.GONE);

					}
					itemLayout.addView(view, params);
					count++;
				}
			}

			// Stamina and gold cells come after the item cells and use fixed drawables instead of
			// server icons.
			if (strength != null) { // 显示体力
				View view = inflater.inflate(R.layout.treasureinfo_exchange_items, null);
				TextView title = (TextView) view.findViewById(R.id.image_title);
				ImageView image = (ImageView) view.findViewById(R.id.imageView_ItemImage);
				title.setText(Integer.toString(strength.expected));
				image.setImageResource(R.drawable.pro_force);
				if (strength.reached) {
					view.findViewById(R.id.item_complete).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.item_complete).setVisibility(View.GONE);

				}
				itemLayout.addView(view, params);
			}

			if (money != null) { // 显示金钱
				View view = inflater.inflate(R.layout.treasureinfo_exchange_items, null);
				TextView title = (TextView) view.findViewById(R.id.image_title);
				ImageView image = (ImageView) view.findViewById(R.id.imageView_ItemImage);
				title.setText(Integer.toString(money.expected));
				image.setImageResource(R.drawable.exchange_gold);
				if (money.reached) {
					view.findViewById(R.id.item_complete).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.item_complete).setVisibility(View.GONE);

				}
				itemLayout.addView(view, params);
			}

			// All cells sit in one horizontal row inside a scroll view, so long cost lists scroll
			// sideways instead of wrapping.
			scrollView.addView(itemLayout);
			parent.addView(scrollView, params);
		}

	}

	/*
	 * 构建[可用数量] 的样式
	 */
	private SpannableStringBuilder buildCountText(int labelRes, int unitRes, String count) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Resources res = getResources();

		builder.append(res.getString(labelRes));
		builder.append(' ');

		int start = builder.length();
		builder.append(count);
		int end = builder.length();
		builder.setSpan(new TextAppearanceSpan(activity, R.style.treasure_info_sum_num), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(' ');
		builder.append(res.getString(unitRes));
		return builder;
	}

	PopupDialog2 inputDialog;
	EditText numberInput;
	LinearLayout inputLayout;
	/**
	 * Set from the loaded item's count when the detail load completes.
	 */
	int maxCount = 0;

	/**
	 * Builds and shows the quantity dialog for an exchange. The input accepts digits only, at most
	 * 8 of them, and starts at "1" with the cursor after it. Cancel runs `DismissDialogListener`
	 * and OK runs `ExchangeNumberConfirmListener`.
	 */
	private void dismissProgress() {
		inputLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.input_content_layout, null);
		TextView text = (TextView) inputLayout.findViewById(R.id.info);
		text.setText(R.string.exchang_input_tip);
		numberInput = (EditText) inputLayout.findViewById(R.id.num);
		numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		InputFilter[] filters = {new InputFilter.LengthFilter(8)};
		numberInput.setFilters(filters);
		numberInput.setOnClickListener(new SelectOnFirstClickListener(this));
		numberInput.setText("1");
		numberInput.setSelection(1);

		inputDialog = new PopupDialog2(activity);
		inputDialog.setLeftButtonRes(android.R.string.cancel, new DismissDialogListener(this))
				.setRightButtonRes(android.R.string.ok, new ExchangeNumberConfirmListener(this))
				.setTitleValue(getResources().getString(R.string.exchang_input_title)).appendContent(inputLayout);
		inputDialog.show();
	}

}
